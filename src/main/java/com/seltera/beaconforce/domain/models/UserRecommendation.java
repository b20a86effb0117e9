/*
 * Holds a read flag plus type, level and id strings on top of MessageType. There is no constructor
 * here, so every field starts as "" or false until its setter runs.
 */
package com.seltera.beaconforce.domain.models;

import org.jetbrains.annotations.NotNull;

public final class UserRecommendation extends MessageType {
    private boolean isRead;
    @NotNull
    private String type = "";
    @NotNull
    private String level = "";
    @NotNull
    private String id = "";

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getLevel() {
        return this.level;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final boolean isRead() {
        return this.isRead;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setLevel(@NotNull String level) {
        this.level = level;
    }

    public final void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public final void setType(@NotNull String type) {
        this.type = type;
    }
}
