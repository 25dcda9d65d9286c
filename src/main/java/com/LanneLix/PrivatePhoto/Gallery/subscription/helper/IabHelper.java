/*
 * Talks to the Play billing service for subscriptions only. startSetup binds and fills the service
 * field when the connection arrives. queryInventoryAsync and launchSubscriptionPurchaseFlow call
 * that field directly, so they are for use after setup reports success. Those two share a busy
 * flag through flagStartAsync and flagEndAsync, and a second start while one runs throws
 * IabAsyncInProgressException. A purchase stays open until the activity passes its result to
 * handleActivityResult, which matches it by the stored request code and listener.
 */
package com.LanneLix.PrivatePhoto.Gallery.subscription.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's side of in-app subscriptions over the Play billing service (API 3): binds to it,
 * checks that subscriptions are supported, lists the owned ones and runs the purchase flow. One
 * asynchronous operation runs at a time.
 */
public class IabHelper {
    /**
     * 0 and 3 are the service's own response codes. The negative values are defined here for
     * failures on the app's side and are kept apart from the service's codes.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * Keys and values of the billing API's request and response bundles; every call here passes
     * "subs" as the item type.
     */
    static final String ITEM_TYPE_SUBS = "subs";
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final int API_VERSION = 3;

    /**
     * The application context, so the binding is tied to the app rather than to the activity that
     * created the helper.
     */
    private final Context context;
    /**
     * Inventory work is posted here, so it and its listener run on the main thread after
     * queryInventoryAsync returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * Busy flag and the running operation's name; the name goes into the exception when another
     * start is refused.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";
    /**
     * Set only once the buy screen is launched. handleActivityResult uses them to recognise that
     * screen's result, and a null purchaseListener means no purchase is waiting.
     */
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The public key is for verifying purchase signatures, which this helper does not do.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds to the billing service; the listener hears whether subscriptions can be bought.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try {
                    // A null binder interface is reported as billing unavailable (3). Only
                    // response 0 counts as setup success; any other code is passed on with the
                    // failure message.
                    int response = service == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS);
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Subscriptions not available.");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up billing.");
                }
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // onServiceConnected sets it again if the service comes back.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService returning false means no connection will arrive, so the listener hears the
        // failure at once instead.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Lists the owned subscriptions; the listener is called later on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before posting anything if another operation is running, leaving that one's state
        // untouched.
        flagStartAsync("refresh inventory");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result;
                try {
                    String continuationToken = null;
                    int response;
                    do {
                        // Results come in pages, and a non-empty continuation token is sent back
                        // to fetch the next page. Two purchases with token "t", then one purchase
                        // without a token, give an inventory of three.
                        Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS, continuationToken);
                        response = owned.getInt(RESPONSE_CODE);
                        if (response != BILLING_RESPONSE_RESULT_OK) {
                            // A failed page ends the loop; purchases from earlier pages stay in
                            // the inventory and the result carries the failing code.
                            break;
                        }
                        ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                        for (String data : dataList) {
                            inventory.addPurchase(new Purchase(data));
                        }
                        continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
                    } while (continuationToken != null && !continuationToken.isEmpty());
                    result = new IabResult(response, "Inventory refresh " + (response == BILLING_RESPONSE_RESULT_OK ? "successful." : "failed."));
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // The flag is cleared before the listener runs, so the listener can start the next
                // operation, such as a purchase.
                flagEndAsync();
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Asks the service for the buy screen of a subscription and starts it for result; the
     * outcome comes back through handleActivityResult with the same request code.
     */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        // The flag stays set while the buy screen is open. It is cleared only by
        // handleActivityResult or by the early failure paths below.
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_SUBS, "");
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before launching so the result can be matched when it returns.
            this.requestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Reads the buy screen's result. Returns false for results of other requests.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests, or any result when no purchase is waiting, are left to the
        // caller with state untouched.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is taken and cleared first, so the same result delivered again returns
        // false.
        purchaseListener = null;
        flagEndAsync();
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing response code counts as 0. RESULT_OK with code 0 and purchase data is a
        // success. RESULT_OK with a non-zero code reports that code. RESULT_OK with code 0 but no
        // data reports IABHELPER_BAD_RESPONSE. Any other result code reports a user cancel,
        // whatever the response code says.
        int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response,
                    "Problem purchasing item."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        Log.d("IabHelper", "Starting async operation: " + operation);
    }

    /**
     * Clears the flag whether or not an operation is running, so calling it twice does no harm.
     */
    public void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }
}
