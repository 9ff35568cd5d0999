package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Stand-in for MPAndroidChart's slice set: the slices and the colours they take in turn. */
public class PieDataSet {
    private final List<PieEntry> entries;
    private int[] colors = {Color.GRAY};

    /**
     * The label is dropped, unlike MPAndroidChart.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
