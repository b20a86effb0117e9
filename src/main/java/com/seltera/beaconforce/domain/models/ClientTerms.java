/*
 * Holds four client settings, url, agreeText, language and the readRequired flag, all parsed from
 * a field map in the only constructor. Every key is optional. A missing or wrongly typed value
 * leaves the strings as "" and readRequired as false, so the getters never return null. Setters
 * replace values after construction and reject null strings.
 */
package com.seltera.beaconforce.domain.models;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ClientTerms {
    @NotNull
    private String agreeText;
    @NotNull
    private String language;
    private boolean readRequired;
    @NotNull
    private String url;

    @NotNull
    public final String getAgreeText() {
        return this.agreeText;
    }

    @NotNull
    public final String getLanguage() {
        return this.language;
    }

    public final boolean getReadRequired() {
        return this.readRequired;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    public final void setAgreeText(@NotNull String agreeText) {
        Intrinsics.checkNotNullParameter(agreeText, "<set-?>");
        this.agreeText = agreeText;
    }

    public final void setLanguage(@NotNull String language) {
        Intrinsics.checkNotNullParameter(language, "<set-?>");
        this.language = language;
    }

    public final void setReadRequired(boolean readRequired) {
        this.readRequired = readRequired;
    }

    public final void setUrl(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    public ClientTerms(@NotNull Map<String, ?> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The "" defaults are assigned first, so each non-null field already holds a value before
        // its key is parsed.
        this.url = "";
        this.agreeText = "";
        this.language = "";
        Object value = data.get("url");
        String text;
        // A non-String value, such as a number, is treated like a missing key and yields "".
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = null;
        }

        if (text == null) {
            text = "";
        }

        this.url = text;
        value = data.get("agreeText");
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = null;
        }

        if (text == null) {
            text = "";
        }

        this.agreeText = text;
        value = data.get("language");
        if (value instanceof String) {
            text = (String) value;
        } else {
            text = null;
        }

        if (text == null) {
            text = "";
        }

        this.language = text;
        value = data.get("readRequired");
        Boolean required;
        // Only a boxed Boolean counts; a string such as "true" is not converted and gives false.
        if (value instanceof Boolean) {
            required = (Boolean) value;
        } else {
            required = null;
        }

        if (required == null) {
            required = false;
        }

        this.readRequired = required;
    }
}
