/*
 * Maps animation progress to a value that rises from 0, swings around 1 and settles there, giving
 * a bounce effect.
 */
package app.dashboard;

import android.view.animation.Interpolator;

public final class DampedOscillatorInterpolator implements Interpolator {
    private static final double DAMPING_FACTOR = 0.2;

    public DampedOscillatorInterpolator(double amplitude, double frequency) {}

    @Override
    public float getInterpolation(float input) {
        // At input 0 the envelope is -1, so the output is cos(0)·(-1)+1 = 0; at input 1 it is
        // about -0.0067, so the output ends near 1.
        double envelope = Math.pow(Math.E, -input / DAMPING_FACTOR) * -1;
        return (float) (Math.cos(10.0 * input) * envelope + 1);
    }
}
