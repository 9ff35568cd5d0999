package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart description: it has no text, so nothing is drawn for it. */
public class Description extends ComponentBase {
}
