/*
 * Mutable record of one flow result: an id, a date, a name, numeric skills and challenges values,
 * an optional color and a type. Fields start as empty strings, the current time for date, 0.0 for
 * both numbers and null for color, and the setters replace them one at a time.
 */
package com.seltera.beaconforce.domain.models;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlowResult {
    @NotNull
    private String id = "";
    /**
     * Captures the time the object is created; getDate hands out this same Date instance, so
     * changing it through the getter changes the stored value.
     */
    @NotNull
    private Date date = new Date();
    @NotNull
    private String name = "";
    private double skills;
    private double challenges;
    /**
     * The only nullable field; setColor accepts null while every other object setter throws on it.
     */
    @Nullable
    private String color;
    @NotNull
    private String type = "";

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final Date getDate() {
        return this.date;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final double getSkills() {
        return this.skills;
    }

    public final double getChallenges() {
        return this.challenges;
    }

    @Nullable
    public final String getColor() {
        return this.color;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setDate(@NotNull Date date) {
        Intrinsics.checkNotNullParameter(date, "<set-?>");
        this.date = date;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setSkills(double skills) {
        this.skills = skills;
    }

    public final void setChallenges(double challenges) {
        this.challenges = challenges;
    }

    public final void setColor(@Nullable String color) {
        this.color = color;
    }

    public final void setType(@NotNull String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }
}
