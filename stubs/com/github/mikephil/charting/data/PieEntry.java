// Stand-in for MPAndroidChart's PieEntry: one slice value with a label and payload.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(0f, value);
        this.label = label;
        setData(data);
    }

    public float getValue() {
        return getY();
    }

}
