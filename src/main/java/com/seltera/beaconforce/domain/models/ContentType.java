/*
 * Two content kinds, article and video, each exposing its own name as the type string.
 */
package com.seltera.beaconforce.domain.models;

import org.jetbrains.annotations.NotNull;

public enum ContentType {
    article("article"),
    video("video");

    @NotNull
    public final String getType() {
        return this.type;
    }

    ContentType(String type) {
        this.type = type;
    }

    @NotNull
    private final String type;
}
