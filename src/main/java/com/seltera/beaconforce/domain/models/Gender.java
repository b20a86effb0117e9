/*
 * Lists the gender choices, each with a fixed string; nonBinary's string "non-binary" differs from
 * its constant name.
 */
package com.seltera.beaconforce.domain.models;

import org.jetbrains.annotations.NotNull;

public enum Gender {
    male("male"),
    female("female"),
    nonBinary("non-binary"),
    decline("decline");

    @NotNull
    private final String type;

    private Gender(String type) {
        this.type = type;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }
}
