package com.LanneLix.PrivatePhoto.Gallery.subscription.helper;

/**
 * The outcome of a billing operation: the service's response code and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    public boolean isFailure() {
        return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
