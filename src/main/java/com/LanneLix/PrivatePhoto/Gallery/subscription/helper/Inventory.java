/*
 * Collects purchases from IabHelper's inventory query keyed by SKU; a later purchase with the same
 * SKU replaces the earlier one.
 */
package com.LanneLix.PrivatePhoto.Gallery.subscription.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
