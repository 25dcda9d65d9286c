/*
 * Robolectric checks of MainActivity's start routing by subscription, its looping intro pager with
 * close and purchase buttons, and the Notifycation reminder receiver. Device.install() returns the
 * billing object the tests use to mark products owned and to supply the purchase screen's result.
 * The outcome of each route is read from "is_ads" in the "gallery" preferences through isAds(),
 * and from the activity MainActivity starts next.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.LanneLix.PrivatePhoto.Gallery.Device;
import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.util.Notifycation;
import com.android.vending.billing.PlayBillingStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import indicator.SpringIndicator;

/**
 * The start's routing by subscription, the intro screen, the trial reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * own() marks a product owned, and purchaseScreenResult() builds the data handed back to
     * onActivityResult.
     */
    private PlayBillingStandIn billing;

    @Before
    public void setUp() {
        billing = Device.install();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.idle();
        return activity;
    }

    /**
     * -1 means the key was never written. The routes below store 1 once a product is owned and 0
     * after purchase screens that end unpaid.
     */
    private int isAds() {
        return Device.app().getSharedPreferences("gallery", 0).getInt("is_ads", -1);
    }

    @Test
    public void ownedSubscriptionSkipsIntroToGallery() {
        // Owned before start, so the intro is skipped: "is_ads" becomes 1 and MainGallery opens.
        billing.own("gallery_subscription_yearly");
        MainActivity activity = start();

        assertEquals(1, isAds());
        assertTrue(activity.isFinishing());
        assertEquals(MainGallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startSchedulesHourlyReminder() {
        start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE));
        // Starting schedules a repeating alarm every INTERVAL_HOUR whose PendingIntent targets the
        // Notifycation receiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(Notifycation.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void introPagesLoopWithIndicatorAndCloseShowsAfterThreeSeconds() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        SpringIndicator indicator = activity.findViewById(R.id.indicator_spring);
        // 100000 pages let the pager loop. One step back from the start moves the indicator from 0
        // to 4, so it wraps instead of going negative.
        assertEquals(100000, pager.getAdapter().getCount());
        assertEquals(0, indicator.getSelected());
        pager.setCurrentItem(pager.getCurrentItem() - 1);
        assertEquals(4, indicator.getSelected());

        View close = activity.findViewById(R.id.imgCancel);
        // The close button stays hidden at 2900 ms of looper time and appears at 3000 ms.
        Device.idleFor(2900);
        assertEquals(View.GONE, close.getVisibility());
        Device.idleFor(100);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainGallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The device's part: the store's purchase screen returns to the activity.
     */
    private void purchaseScreenReturns(MainActivity activity) {
        // Reuses whatever request code the activity sent with its last purchase request, so the
        // result reaches the matching branch.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        activity.onActivityResult(requestCode, Activity.RESULT_OK, billing.purchaseScreenResult());
    }

    @Test
    public void purchaseTapsEndUnpaidAndStayOnIntro() {
        MainActivity activity = start();
        activity.findViewById(R.id.buttonFree).performClick();
        // The free button starts its purchase flow with request code 1001.
        assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        purchaseScreenReturns(activity);
        activity.findViewById(R.id.buttonSub).performClick();
        purchaseScreenReturns(activity);

        // With nothing owned, both flows store 0 and the intro stays up. Back then opens
        // MainGallery.
        assertEquals(0, isAds());
        assertNotNull(activity.findViewById(R.id.view_pager));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(MainGallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidYearlyPurchaseRemovesAdsAndOpensGallery() {
        MainActivity activity = start();
        // Owned after start but before the tap, so only the returned purchase result can move the
        // app on to "is_ads" 1 and MainGallery.
        billing.own("gallery_subscription_yearly");
        activity.findViewById(R.id.buttonSub).performClick();
        purchaseScreenReturns(activity);

        assertEquals(1, isAds());
        assertTrue(activity.isFinishing());
        assertEquals(MainGallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private Notification remind() {
        ((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new Notifycation().onReceive(Device.app(), new Intent(Device.app(), Notifycation.class));
        Device.idle();
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(111);
    }

    @Test
    public void reminderPostsTrialWhileNothingOwned() {
        Notification notification = remind();
        assertEquals("Free 3 days trial", shadowOf(notification).getContentTitle());
        // The notification uses channel "111", and that channel is registered.
        assertEquals("111", notification.getChannelId());
        assertNotNull(((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("111"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderStaysQuietOnceSubscribed() {
        // With the trial owned, the first reminder stores "is_ads" 1 and the second posts nothing.
        billing.own("gallery_subscription_free_trial");
        remind();
        assertEquals(1, isAds());
        assertNull(remind());
    }
}
