// Stand-in for com.google.firebase.FirebaseOptions: the project settings a FirebaseApp is made with (of them
// only the project id is read; the local backend needs none of the others).
package com.google.firebase;

public final class FirebaseOptions {
    private final String projectId;

    private FirebaseOptions(Builder b) {
        projectId = b.projectId;
    }

    public String getProjectId() {
        return projectId;
    }

    public static final class Builder {
        private String projectId;

        public Builder() {
        }

        public Builder setApiKey(String v) { return this; }
        public Builder setApplicationId(String v) { return this; }
        public Builder setDatabaseUrl(String v) { return this; }
        public Builder setGcmSenderId(String v) { return this; }
        public Builder setProjectId(String v) { projectId = v; return this; }
        public Builder setStorageBucket(String v) { return this; }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
