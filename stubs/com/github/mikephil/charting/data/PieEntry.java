// Stand-in for MPAndroidChart's PieEntry: one slice value with a payload (its label is not drawn, so not kept).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, String label, Object data) {
        super(0f, value);
        setData(data);
    }

    public float getValue() {
        return getY();
    }

}
