/*
 * Maps an animation's input fraction to an output through an exponentially decaying cosine, so the
 * output starts at 0, swings around 1 and settles toward it.
 */
package com.oblatix.spinnerlucky.tools;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 21;

    /**
     * A larger amplitude makes the swing decay more slowly, and frequency sets how fast the cosine
     * oscillates per unit of input.
     */
    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    // Damped oscillation: 1 - e^(-t / amplitude) * cos(frequency * t)
    @Override
    public float getInterpolation(float time) {
        // Example with amplitude 0.2 and frequency 20: at time 0 the result is 0, and at time 1 it
        // is about 1 − 0.0067 × 0.408, roughly 0.997. The output rises above 1 wherever the cosine
        // turns negative. With amplitude 0 and time 0, the exponent is NaN and so is the result.
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
