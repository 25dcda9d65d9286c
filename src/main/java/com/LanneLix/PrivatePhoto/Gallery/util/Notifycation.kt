/*
 * A broadcast receiver, run by the repeating alarm from GalleryAds.initGallery, that posts a trial
 * reminder notification. When the remote config flag active_sub is true, it opens the "gallery"
 * preferences, starts a billing query through initSub and reads is_ads; unless is_ads is 1, it
 * posts a high-priority notification that opens MainActivity. initSub stores is_ads as 1 when the
 * inventory holds either purchase named in remote config, and 0 otherwise. The preferences and
 * editor fields are set in onReceive before initSub runs, because the billing callback writes
 * through editor.
 */
package com.LanneLix.PrivatePhoto.Gallery.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat

import com.LanneLix.PrivatePhoto.Gallery.R
import com.LanneLix.PrivatePhoto.Gallery.main.MainActivity
import com.LanneLix.PrivatePhoto.Gallery.model.FirebaseConfig
import com.LanneLix.PrivatePhoto.Gallery.subscription.helper.IabHelper
import com.LanneLix.PrivatePhoto.Gallery.subscription.helper.IabResult
import com.LanneLix.PrivatePhoto.Gallery.subscription.helper.Inventory

class Notifycation : BroadcastReceiver() {

    internal var mBillingHelper: IabHelper? = null
    internal var sharedPreferences: SharedPreferences? = null
    internal var editor: SharedPreferences.Editor? = null

    override fun onReceive(context: Context, intent: Intent) {
        val firebaseConfig = FirebaseConfig.getInstance()
        // When active_sub is false the receiver does nothing at all, not even the billing query.
        if (firebaseConfig.getConfig().getBoolean("active_sub")) {
            sharedPreferences = context.getSharedPreferences("gallery", Context.MODE_PRIVATE)
            editor = sharedPreferences!!.edit()
            initSub(context)
            // Defaults to 0 when the key is absent, so a reminder is posted until a query has
            // stored 1. Example: key absent gives 0 and the notification is shown; a stored 1
            // means nothing is posted.
            val isAds = sharedPreferences!!.getInt("is_ads", 0)
            if (isAds != 1) {
                // Create an explicit intent for an Activity in your app
                val intentx = Intent(context, MainActivity::class.java)
                // NEW_TASK is needed because the activity is started from a receiver's context
                // rather than from an activity.
                intentx.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val pendingIntent = PendingIntent.getActivity(context, 0, intentx, 0)

                // On Android 8 and later this posts only if a channel with id "111" exists, so it
                // is created first (creating an existing channel changes nothing).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                            NotificationChannel("111", "Trial reminder", NotificationManager.IMPORTANCE_HIGH))
                }
                val builder = NotificationCompat.Builder(context, "111")
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle("Free 3 days trial")
                        .setContentText("Remove ads and professional gallery now")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(longArrayOf(1000, 1000))
                        // Set the intent that will fire when the user taps the notification
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)

                // The fixed id 111 means each alarm replaces the previous reminder instead of
                // stacking another one.
                with(NotificationManagerCompat.from(context)) {
                    // notificationId is a unique int for each notification that you must define
                    notify(111, builder.build())
                }
            }
        }
    }

    private fun initSub(context: Context) {
        val base64key = "YOUR_LICENSE_PUBLIC_KEY"
        mBillingHelper = IabHelper(context, base64key)

        try {
            // Inventory is queried only when setup succeeds; a failed setup leaves is_ads at its
            // stored value.
            mBillingHelper!!.startSetup { result ->
                if (!result.isFailure) {
                    mBillingHelper!!.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
                        override fun onQueryInventoryFinished(result: IabResult?, inventory: Inventory) {
                            val firebaseConfig = FirebaseConfig.getInstance()
                            // Example: if the inventory holds the key_free purchase but not
                            // key_paid, the negated condition is false and is_ads becomes 1, which
                            // stops later reminders.
                            if (!(inventory.hasPurchase(firebaseConfig.getConfig().getString("key_free")) || inventory.hasPurchase(firebaseConfig.getConfig().getString("key_paid")))) {
                                editor!!.putInt("is_ads", 0)
                                editor!!.apply()
                            } else {
                                editor!!.putInt("is_ads", 1)
                                editor!!.apply()
                            }
                        }

                    })
                }
            }
        } catch (e: IabHelper.IabAsyncInProgressException) {
            // Raised by the billing helper while another asynchronous operation is running; the
            // error is only printed and is_ads keeps its stored value.
            e.printStackTrace()
        }
    }
}
