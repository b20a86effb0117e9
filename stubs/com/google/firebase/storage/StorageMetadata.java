// Stand-in for com.google.firebase.storage.StorageMetadata: what an upload is given; the local folder keeps none of it.
package com.google.firebase.storage;

public class StorageMetadata {
    public static class Builder {
        public Builder setContentType(String contentType) {
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata();
        }
    }
}
