package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Stand-in for MPAndroidChart's easing curves (not served here): the one the charts animate with. */
public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = t -> t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
}
