/*
 * Initializes app-wide services when the process starts: the Facebook SDK and its event logging,
 * then Firebase Remote Config, which is shared through the FirebaseConfig holder, given XML
 * defaults and refreshed in the background.
 */
package com.LanneLix.PrivatePhoto.Gallery

import android.content.Context
import android.support.multidex.MultiDex

import com.LanneLix.PrivatePhoto.Gallery.model.FirebaseConfig
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class Application: android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        FacebookSdk.sdkInitialize(this)
        AppEventsLogger.activateApp(this)
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        FirebaseConfig.getInstance().config = mFirebaseRemoteConfig
        mFirebaseRemoteConfig.setDefaults(R.xml.config)
        // Cached values younger than five seconds are reused, and fetched values only take effect
        // after activateFetched, so reads made before that see the defaults.
        mFirebaseRemoteConfig.fetch(5).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                FirebaseConfig.getInstance().config.activateFetched()
            }
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
