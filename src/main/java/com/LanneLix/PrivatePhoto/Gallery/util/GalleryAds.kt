/*
 * Schedules a repeating alarm that delivers a broadcast to Notifycation, and loads AdMob banner
 * and interstitial ads. initGallery registers an alarm that wakes the device and runs
 * Notifycation's onReceive, which decides whether to post a reminder. loadBannerAds attaches a
 * banner to a container given by the caller and hides the container if loading fails.
 * showAdmobInterstitialAd shows an interstitial as soon as it has loaded.
 */
package com.LanneLix.PrivatePhoto.Gallery.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class GalleryAds {

    companion object {
        fun initGallery(context: Context, time: Int) {
            var alarmMgr: AlarmManager? = null
            val alarmIntent: PendingIntent
            val intent = Intent(context, Notifycation::class.java)
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same intent and
            // request code 0 before building this one.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)

            alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // First alarm two hours from now, then every hour
            alarmMgr?.setRepeating(
                    AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 7200000,
                    AlarmManager.INTERVAL_HOUR.toLong(), alarmIntent
            )
        }


        /**
         * container must not be null: it is dereferenced when adding the view and again in the
         * failure callback, which sets it to GONE so no empty slot stays on screen. The AdView is
         * returned already attached and loading.
         */
        fun loadBannerAds(context: Context, container: ViewGroup?, keyAdmob: String): AdView {
            val adView = AdView(context)
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId = keyAdmob
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    container!!.visibility = View.GONE
                    Log.e("AdHelper", "Can not load admob banner: $errorCode")
                }
            }
            container!!.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            return adView
        }


        /**
         * Loading starts at once and the ad is shown from onAdLoaded, so it appears whenever the
         * request completes; on failure nothing is shown.
         */
        fun showAdmobInterstitialAd(context: Context, key: String) {
            val ad = InterstitialAd(context)
            ad.adUnitId = key
            ad.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    ad.show()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                }
            }
            ad.loadAd(AdRequest.Builder().build())
        }
    }


}
