// Stand-in for the Google Play Billing library (not available here): a billing service that answers
// unpaid (user cancelled) unless a test set it to pay; sold purchase tokens are kept in memory until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final Set<String> soldTokens = Collections.synchronizedSet(new HashSet<>());
    private static volatile boolean pays;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // Only a test may call this; nothing in the app does.
    public static void setPaysForTests(boolean pays) {
        BillingClient.pays = pays;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Setup always reports OK, whereas the Play Billing library may report an error
                // code, such as when billing is unavailable.
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown. Without setPaysForTests(true) every flow ends as a user
        // cancel, and with it every flow succeeds.
        if (!pays) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            });
            return BillingResponse.OK;
        }
        try {
            String token = UUID.randomUUID().toString();
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", context.getPackageName())
                    .put("productId", params.sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("obfuscatedAccountId", params.accountId)
                    .toString();
            // The signature is a Base64 SHA-256 digest of the JSON, not an RSA signature by Google
            // Play's key, so a check against the app's public key fails.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
            soldTokens.add(token);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        int code = soldTokens.remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_UNAVAILABLE;
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(code, purchaseToken);
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
