// Stand-in for the Google Play Billing library (not available here): keeps the sku, type and account id it was given.
package com.android.billingclient.api;

public class BillingFlowParams {
    final String sku;
    final String type;
    final String accountId;

    private BillingFlowParams(String sku, String type, String accountId) {
        this.sku = sku;
        this.type = type;
        this.accountId = accountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String sku;
        private String type;
        private String accountId;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, type, accountId);
        }
    }
}
