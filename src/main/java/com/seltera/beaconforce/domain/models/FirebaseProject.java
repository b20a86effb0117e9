/*
 * Holds the settings of one Firebase project as plain mutable fields, each String defaulting to an
 * empty string and enforceHistory to false. The map constructor fills them from a nested key-value
 * map: eight strings come from top-level keys, apiKey, appId and clientId come from a nested
 * "android" map, and enforceHistory comes from a nested "passwordRequirements" map. A key that is
 * missing or holds a value of the wrong type leaves its field at the default, so no field ever
 * ends up null. The getters and setters then read and replace single fields, and each String
 * setter rejects null.
 */
package com.seltera.beaconforce.domain.models;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FirebaseProject {
    @NotNull
    private String name;
    @NotNull
    private String apiKey;
    @NotNull
    private String appId;
    @NotNull
    private String bundleId;
    @NotNull
    private String clientId;
    @NotNull
    private String databaseUrl;
    @NotNull
    private String domain;
    /**
     * Stays false unless a passwordRequirements map holds a Boolean under enforceHistory; see the
     * end of the map constructor.
     */
    private boolean enforceHistory;
    @NotNull
    private String gcmId;
    @NotNull
    private String projectId;
    @NotNull
    private String storageBucket;
    @NotNull
    private String tenant;

    /**
     * Builds an empty project: every String field is an empty string and enforceHistory keeps the
     * boolean default false.
     */
    public FirebaseProject() {
        this.name = "";
        this.apiKey = "";
        this.appId = "";
        this.bundleId = "";
        this.clientId = "";
        this.databaseUrl = "";
        this.gcmId = "";
        this.projectId = "";
        this.storageBucket = "";
        this.tenant = "";
        this.domain = "";
    }


    /**
     * Each getter returns the stored value directly, and the Strings are never null here because
     * every assignment uses either a non-null default or a checked setter.
     */
    @NotNull
    public final String getApiKey() {
        return this.apiKey;
    }

    @NotNull
    public final String getAppId() {
        return this.appId;
    }

    @NotNull
    public final String getBundleId() {
        return this.bundleId;
    }

    @NotNull
    public final String getClientId() {
        return this.clientId;
    }

    @NotNull
    public final String getDatabaseUrl() {
        return this.databaseUrl;
    }

    @NotNull
    public final String getDomain() {
        return this.domain;
    }

    public final boolean getEnforceHistory() {
        return this.enforceHistory;
    }

    @NotNull
    public final String getGcmId() {
        return this.gcmId;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getProjectId() {
        return this.projectId;
    }

    @NotNull
    public final String getStorageBucket() {
        return this.storageBucket;
    }

    @NotNull
    public final String getTenant() {
        return this.tenant;
    }

    /**
     * Intrinsics.checkNotNullParameter throws a NullPointerException for a null argument before
     * the field is touched, so the non-null contract holds for each String setter in this class.
     */
    public final void setApiKey(@NotNull String apiKey) {
        Intrinsics.checkNotNullParameter(apiKey, "<set-?>");
        this.apiKey = apiKey;
    }

    public final void setAppId(@NotNull String appId) {
        Intrinsics.checkNotNullParameter(appId, "<set-?>");
        this.appId = appId;
    }

    public final void setBundleId(@NotNull String bundleId) {
        Intrinsics.checkNotNullParameter(bundleId, "<set-?>");
        this.bundleId = bundleId;
    }

    public final void setClientId(@NotNull String clientId) {
        Intrinsics.checkNotNullParameter(clientId, "<set-?>");
        this.clientId = clientId;
    }

    public final void setDatabaseUrl(@NotNull String databaseUrl) {
        Intrinsics.checkNotNullParameter(databaseUrl, "<set-?>");
        this.databaseUrl = databaseUrl;
    }

    public final void setDomain(@NotNull String domain) {
        Intrinsics.checkNotNullParameter(domain, "<set-?>");
        this.domain = domain;
    }

    public final void setEnforceHistory(boolean enforceHistory) {
        this.enforceHistory = enforceHistory;
    }

    public final void setGcmId(@NotNull String gcmId) {
        Intrinsics.checkNotNullParameter(gcmId, "<set-?>");
        this.gcmId = gcmId;
    }

    public final void setName(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setProjectId(@NotNull String projectId) {
        Intrinsics.checkNotNullParameter(projectId, "<set-?>");
        this.projectId = projectId;
    }

    public final void setStorageBucket(@NotNull String storageBucket) {
        Intrinsics.checkNotNullParameter(storageBucket, "<set-?>");
        this.storageBucket = storageBucket;
    }

    public final void setTenant(@NotNull String tenant) {
        Intrinsics.checkNotNullParameter(tenant, "<set-?>");
        this.tenant = tenant;
    }

    /**
     * Fills fields from a map whose values are untyped Objects; a null map, or one without any of
     * the expected keys, yields the same object as the no-arg constructor.
     */
    public FirebaseProject(@Nullable Map<String, ? extends Object> map) {
        // Defaults are assigned first so every field is non-null even if the map lacks its key or
        // the android section is absent.
        this.name = "";
        this.apiKey = "";
        this.appId = "";
        this.bundleId = "";
        this.clientId = "";
        this.databaseUrl = "";
        this.gcmId = "";
        this.projectId = "";
        this.storageBucket = "";
        this.tenant = "";
        this.domain = "";
        if (map != null) {
            // The android entry is used only if it is itself a Map; any other value, such as a
            // String, is treated the same as a missing section.
            Object firebaseObj = map.get("android");
            Map android;
            if (firebaseObj instanceof Map) {
                android = (Map) firebaseObj;
            } else {
                android = null;
            }

            Object value = map.get("bundleId");
            // text is shared by the String fields below: each step sets it to the cast value or
            // null, then to an empty string if null, so {"name": 5} gives name = "" because 5 is
            // not a String.
            String text = null;
            String bundleId = null;
            if (value instanceof String) {
                bundleId = (String) value;
            }

            // A bundleId of another type, for example a number, is dropped rather than converted
            // to text.
            if (bundleId == null) {
                bundleId = "";
            }

            this.bundleId = bundleId;
            Object databaseUrl = map.get("databaseUrl");
            if (databaseUrl instanceof String) {
                text = (String) databaseUrl;
            }

            if (text == null) {
                text = "";
            }

            this.databaseUrl = text;
            // From here the else branches reset text to null, so a value left over from the
            // previous key can never leak into the next field.
            value = map.get("gcmId");
            if (value instanceof String) {
                text = (String) value;
            } else {
                text = null;
            }

            if (text == null) {
                text = "";
            }

            this.gcmId = text;
            value = map.get("name");
            if (value instanceof String) {
                text = (String) value;
            } else {
                text = null;
            }

            if (text == null) {
                text = "";
            }

            this.name = text;
            value = map.get("projectId");
            if (value instanceof String) {
                text = (String) value;
            } else {
                text = null;
            }

            if (text == null) {
                text = "";
            }

            this.projectId = text;
            value = map.get("storageBucket");
            if (value instanceof String) {
                text = (String) value;
            } else {
                text = null;
            }

            if (text == null) {
                text = "";
            }

            this.storageBucket = text;
            value = map.get("tenant");
            if (value instanceof String) {
                text = (String) value;
            } else {
                text = null;
            }

            if (text == null) {
                text = "";
            }

            this.tenant = text;
            value = map.get("domain");
            if (value instanceof String) {
                text = (String) value;
            } else {
                text = null;
            }

            if (text == null) {
                text = "";
            }

            this.domain = text;
            // apiKey, appId and clientId are read only from the android section; a top-level
            // apiKey key is ignored, and without the section these three stay empty.
            if (android != null) {
                value = android.get("apiKey");
                if (value instanceof String) {
                    text = (String) value;
                } else {
                    text = null;
                }

                if (text == null) {
                    text = "";
                }

                this.apiKey = text;
                value = android.get("appId");
                if (value instanceof String) {
                    text = (String) value;
                } else {
                    text = null;
                }

                if (text == null) {
                    text = "";
                }

                this.appId = text;
                Object clientId = android.get("clientId");
                if (clientId instanceof String) {
                    text = (String) clientId;
                } else {
                    text = null;
                }

                if (text == null) {
                    text = "";
                }

                this.clientId = text;
            }

            // firebaseObj is reused here for the passwordRequirements entry, which, like android,
            // counts only when it is a Map.
            firebaseObj = map.get("passwordRequirements");
            Map passwordRequirements;
            if (firebaseObj instanceof Map) {
                passwordRequirements = (Map) firebaseObj;
            } else {
                passwordRequirements = null;
            }

            if (passwordRequirements != null) {
                Object historyObj = passwordRequirements.get("enforceHistory");
                Boolean hist = null;
                if (historyObj instanceof Boolean) {
                    hist = (Boolean) historyObj;
                }

                // A missing or non-Boolean enforceHistory, such as the string "true", gives false;
                // only a Boolean true gives true.
                this.enforceHistory = hist == null ? false : hist.booleanValue();
            }

        }
    }
}
