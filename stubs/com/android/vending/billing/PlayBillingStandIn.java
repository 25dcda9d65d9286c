/*
 * Stand-in for the Google Play billing service (a billing service is not rebuilt). Subscriptions
 * are supported, nothing is owned and every purchase screen ends unpaid. Only a test's own call to
 * own() marks a subscription as owned.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final Context context;
    private final Set<String> owned = new LinkedHashSet<>();
    private String askedSku;
    private String askedPackage;

    public PlayBillingStandIn(Context context) {
        this.context = context;
    }

    /**
     * For tests only: records the subscription as owned.
     */
    public void own(String sku) {
        owned.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("subs".equals(type) || "inapp".equals(type)) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * The buy intent opens the store's purchase screen for the subscription.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        askedSku = sku;
        askedPackage = packageName;
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /**
     * What the purchase screen of the last buy intent returns with RESULT_OK: no payment is taken
     * here, so the user leaves it unpaid, unless a test's own() call made the subscription owned.
     */
    public Intent purchaseScreenResult() {
        Intent data = new Intent();
        if (owned.contains(askedSku)) {
            data.putExtra("RESPONSE_CODE", RESULT_OK);
            data.putExtra("INAPP_PURCHASE_DATA", purchaseData(askedSku, askedPackage));
        } else {
            data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        }
        return data;
    }

    private static String purchaseData(String sku, String packageName) {
        try {
            return new JSONObject().put("productId", sku).put("packageName", packageName)
                    .put("purchaseState", 0).put("autoRenewing", true).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String sku : owned) {
            skus.add(sku);
            data.add(purchaseData(sku, packageName));
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}
