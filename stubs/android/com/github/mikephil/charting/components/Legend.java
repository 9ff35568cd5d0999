package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's legend: a coloured circle and the label of each slice, in rows
 * centred under the chart (the one placement the app asks for, so the enums hold only it).
 */
public class Legend extends ComponentBase {
    public enum LegendForm { CIRCLE }

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    private float formSize = 8f;
    private boolean wordWrapEnabled;
    private boolean drawInside;

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    /**
     * Ignored: forms are always circles here, while MPAndroidChart defaults to squares.
     */
    public void setForm(LegendForm form) {
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** Inside: drawn over the chart's area; outside: the pie shrinks to leave room for it. */
    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}
