/*
 * Models an attendee profile that is built either from explicit strings or from a document id plus
 * field map, and is serialized back with toMap. The map constructor and toMap use the same keys,
 * except that id is never written and imagePath is written only when it is non-empty. Both
 * constructors start rating at -1.0 and complete at false. Fields can be changed afterwards
 * through setters, which reject null strings.
 */
package com.seltera.beaconforce.domain.models;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class AttendeeInfo {
    @NotNull
    private String email;
    @NotNull
    private String imagePath;
    @NotNull
    private String name;
    /**
     * -1.0 marks that no rating was supplied; toMap still writes it out, so a reader of the map
     * sees -1.0 rather than a missing key.
     */
    private double rating;
    @NotNull
    private String title;
    @NotNull
    private String id;
    private boolean complete;

    @NotNull
    public final String getEmail() {
        return this.email;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getImagePath() {
        return this.imagePath;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final double getRating() {
        return this.rating;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final void setEmail(@NotNull String email) {
        Intrinsics.checkNotNullParameter(email, "<set-?>");
        this.email = email;
    }

    public final void setId(@NotNull String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setImagePath(@NotNull String imagePath) {
        Intrinsics.checkNotNullParameter(imagePath, "<set-?>");
        this.imagePath = imagePath;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setRating(double rating) {
        this.rating = rating;
    }

    public final void setTitle(@NotNull String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final boolean getComplete() {
        return this.complete;
    }

    public final void setComplete(boolean complete) {
        this.complete = complete;
    }

    @NotNull
    public final Map<String, Object> toMap() {
        Map map = new LinkedHashMap();
        map.put("name", this.name);
        map.put("title", this.title);
        map.put("email", this.email);
        map.put("complete", this.complete);
        map.put("rating", this.rating);
        boolean hasImage;
        if (this.imagePath.length() > 0) {
            hasImage = true;
        } else {
            hasImage = false;
        }

        // Leaving out an empty path means a stored map with no "imagePath" key reads back through
        // the map constructor as "", which matches the original value.
        if (hasImage) {
            map.put("imagePath", this.imagePath);
        }

        return MapsKt.toMap(map);
    }

    /**
     * Id stays "" and rating stays -1.0 here; only the map constructor or the setters assign them.
     */
    public AttendeeInfo(@NotNull String name, @NotNull String title, @NotNull String email, @NotNull String path) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(path, "path");
        this.email = "";
        this.imagePath = "";
        this.name = "";
        this.rating = -1.0D;
        this.title = "";
        this.id = "";
        this.name = name;
        this.title = title;
        this.email = email;
        this.complete = false;
        this.imagePath = path;
    }

    // bit 3 of the mask means the path argument was omitted
    public AttendeeInfo(String name, String title, String email, String path, int mask, DefaultConstructorMarker marker) {
        this(name, title, email, (mask & 8) != 0 ? "" : path);
    }


    /**
     * Each key is read independently, and a value of the wrong type counts as absent, so one
     * malformed field does not stop the others from loading.
     */
    public AttendeeInfo(@NotNull String id, @NotNull Map<String, ?> data) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(data, "data");
        this.email = "";
        this.imagePath = "";
        this.name = "";
        this.rating = -1.0D;
        this.title = "";
        this.id = "";
        this.id = id;
        Object value = data.get("complete");
        Boolean completeValue;
        if (value instanceof Boolean) {
            completeValue = (Boolean) value;
        } else {
            completeValue = null;
        }

        if (completeValue == null) {
            completeValue = false;
        }

        this.complete = completeValue;
        value = data.get("email");
        String text;
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = null;
        }

        if (text == null) {
            text = "";
        }

        this.email = text;
        value = data.get("imagePath");
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = null;
        }

        if (text == null) {
            text = "";
        }

        this.imagePath = text;
        value = data.get("name");
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = null;
        }

        if (text == null) {
            text = "";
        }

        this.name = text;
        value = data.get("rating");
        Double ratingValue;
        // Only a boxed Double is accepted. A whole number stored as a Long, for example 4, fails
        // the instanceof test, and the rating becomes -1.0.
        if (value instanceof Double) {
            ratingValue = (Double) value;
        } else {
            ratingValue = null;
        }

        this.rating = ratingValue != null ? ratingValue.doubleValue() : -1.0D;
        value = data.get("title");
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = null;
        }

        if (text == null) {
            text = "";
        }

        this.title = text;
    }
}
