/*
 * Stand-in for the Google Play billing service (a billing service is not rebuilt). Subscriptions
 * are supported, nothing is owned and every purchase ends unpaid. Only a test's own call to own()
 * marks a subscription as owned.
 */
package com.android.vending.billing;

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
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final Set<String> owned = new LinkedHashSet<>();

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
     * No payment is ever taken here, so the purchase ends as the user would leave it unpaid.
     */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", owned.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        try {
            for (String sku : owned) {
                skus.add(sku);
                data.add(new JSONObject().put("productId", sku).put("packageName", packageName)
                        .put("purchaseState", 0).put("autoRenewing", true).toString());
                signatures.add("");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}
