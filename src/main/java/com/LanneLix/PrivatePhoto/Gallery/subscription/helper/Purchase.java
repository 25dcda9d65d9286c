package com.LanneLix.PrivatePhoto.Gallery.subscription.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it (its JSON purchase data).
 */
public class Purchase {
    private final String sku;

    public Purchase(String purchaseData) throws JSONException {
        sku = new JSONObject(purchaseData).getString("productId");
    }

    public String getSku() {
        return sku;
    }
}
