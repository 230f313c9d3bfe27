// Stand-in for the Google Play Billing library (not available here): consume callbacks.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
