package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's colour sets: five dark colours that light value text reads on. */
public class ColorTemplate {
    /**
     * Not MPAndroidChart's colours.
     */
    public static final int[] COLORFUL_COLORS = {
            0xFF1565C0, 0xFFC62828, 0xFF2E7D32, 0xFF6A1B9A, 0xFF5D4037
    };
}
