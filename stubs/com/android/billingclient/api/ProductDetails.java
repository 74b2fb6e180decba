// Stand-in for the Google Play Billing client (not served by any registry here): no store serves product
// details, so the stand-in client never makes one.
package com.android.billingclient.api;

public abstract class ProductDetails {
    public abstract OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails();

    public abstract static class OneTimePurchaseOfferDetails {
        public abstract String getFormattedPrice();
    }
}
