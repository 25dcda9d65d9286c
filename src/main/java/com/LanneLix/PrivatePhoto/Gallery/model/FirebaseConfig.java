package com.LanneLix.PrivatePhoto.Gallery.model;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Process-wide holder of the FirebaseRemoteConfig that Application sets up, so every screen and
 * the reminder read the same values.
 */
public class FirebaseConfig {
    private static FirebaseConfig instance;
    private FirebaseRemoteConfig config;

    public static synchronized FirebaseConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseConfig();
        }
        return instance;
    }

    public FirebaseRemoteConfig getConfig() {
        return config;
    }

    public void setConfig(FirebaseRemoteConfig config) {
        this.config = config;
    }
}
