package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AwesomeValidation library (not served here): keeps each field's rule and error
 * text; validate() checks them all and shows the error on every field that fails.
 */
public class AwesomeValidation {
    private final List<EditText> fields = new ArrayList<>();
    private final List<SimpleCustomValidation> rules = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    /**
     * Style ignored: every error shows on the field, as BASIC does.
     */
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(EditText field, SimpleCustomValidation rule, String error) {
        fields.add(field);
        rules.add(rule);
        errors.add(error);
    }

    public boolean validate() {
        boolean valid = true;
        for (int i = 0; i < fields.size(); i++) {
            boolean passes = rules.get(i).compare(fields.get(i).getText().toString());
            fields.get(i).setError(passes ? null : errors.get(i));
            valid &= passes;
        }
        return valid;
    }
}
