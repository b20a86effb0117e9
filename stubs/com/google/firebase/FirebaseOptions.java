// Stand-in for com.google.firebase.FirebaseOptions: the project settings a FirebaseApp is made with.
package com.google.firebase;

public final class FirebaseOptions {
    private final String apiKey, applicationId, databaseUrl, gcmSenderId, projectId, storageBucket;

    private FirebaseOptions(Builder b) {
        apiKey = b.apiKey;
        applicationId = b.applicationId;
        databaseUrl = b.databaseUrl;
        gcmSenderId = b.gcmSenderId;
        projectId = b.projectId;
        storageBucket = b.storageBucket;
    }

    public String getProjectId() {
        return projectId;
    }

    public static final class Builder {
        private String apiKey, applicationId, databaseUrl, gcmSenderId, projectId, storageBucket;

        public Builder() {
        }

        public Builder setApiKey(String v) { apiKey = v; return this; }
        public Builder setApplicationId(String v) { applicationId = v; return this; }
        public Builder setDatabaseUrl(String v) { databaseUrl = v; return this; }
        public Builder setGcmSenderId(String v) { gcmSenderId = v; return this; }
        public Builder setProjectId(String v) { projectId = v; return this; }
        public Builder setStorageBucket(String v) { storageBucket = v; return this; }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
