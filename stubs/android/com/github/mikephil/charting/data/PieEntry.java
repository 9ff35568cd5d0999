package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's pie slice value: an amount and its label. */
public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
