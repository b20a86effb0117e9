/*
 * Three chart kinds, each carrying a type string identical to its constant name, exposed through
 * getType.
 */
package com.seltera.beaconforce.domain.models;

import org.jetbrains.annotations.NotNull;

public enum ChartType {
    flow("flow"),
    pillars("pillars"),
    trust("trust");

    @NotNull
    public final String getType() {
        return this.type;
    }

    ChartType(String type) {
        this.type = type;
    }

    @NotNull
    private final String type;
}
