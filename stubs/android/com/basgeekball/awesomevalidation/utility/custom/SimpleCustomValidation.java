package com.basgeekball.awesomevalidation.utility.custom;

/** Stand-in for AwesomeValidation's custom rule: true when the field's text passes. */
public interface SimpleCustomValidation {
    boolean compare(String input);
}
