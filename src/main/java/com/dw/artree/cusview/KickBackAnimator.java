package com.dw.artree.cusview;

import android.animation.TypeEvaluator;

/**
 * Evaluator for the publish menu's slide: moves past the end value a little and settles back
 * ("back" easing out) over the given duration.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    /** How far it overshoots. */
    private static final float OVERSHOOT = 1.70158f;
    private float duration = 0f;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        if (duration <= 0f) return endValue;
        // the time elapsed (duration * fraction) over the duration, less one
        float t = fraction - 1;
        float change = endValue - startValue;
        return change * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + startValue;
    }
}
