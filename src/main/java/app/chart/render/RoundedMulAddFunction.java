/*
 * Returns value times scale plus offset, rounded to the nearest whole number as a Float; for
 * example, 3.3, 2 and 1 give 7.6, which becomes 8.0.
 */
package app.chart.render;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class RoundedMulAddFunction extends Lambda<Float> implements Function3<Number, Number, Number, Float> {
    public static final RoundedMulAddFunction INSTANCE = new RoundedMulAddFunction();

    public RoundedMulAddFunction() {
        super(3);
    }

    @Override
    public Float invoke(Number value, Number scale, Number offset) {
        return Float.valueOf((float) Math.round((offset.floatValue() + (value.floatValue() * scale.floatValue())) - 0.0f));
    }
}
