/*
 * Returns (value - correction) * scale + correction + offset, rounded to a whole number as a
 * Float, so scaling is centered on the correction point.
 */
package app.chart.render;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class RoundedMulAddExpression extends Lambda<Float> implements Function4<Number, Number, Number, Number, Float> {
    public static final RoundedMulAddExpression INSTANCE = new RoundedMulAddExpression();

    public RoundedMulAddExpression() {
        super(4);
    }

    @Override
    public Float invoke(Number value, Number scale, Number offset, Number correction) {
        float floatValue = value.floatValue();
        float floatValue2 = scale.floatValue();
        float floatValue3 = offset.floatValue();
        float floatValue4 = correction.floatValue();
        // Example: value 10, scale 2, offset 5 and correction 100 give 20 - 100 + 5 = -75.
        return Float.valueOf((float) Math.round(((floatValue * floatValue2 - (((floatValue4 * floatValue2) - floatValue4) - 0.0f)) - 0.0f) + floatValue3));
    }
}
