/*
 * Four content category kinds whose type strings equal their constant names; ContentCategory
 * matches stored strings to them with valueOf.
 */
package com.seltera.beaconforce.domain.models;

import org.jetbrains.annotations.NotNull;

public enum ContentCategoryType {
    cms("cms"),
    discover("discover"),
    info("info"),
    tutorial("tutorial");

    @NotNull
    public final String getType() {
        return this.type;
    }

    ContentCategoryType(String type) {
        this.type = type;
    }

    @NotNull
    private final String type;
}
