// Stand-in for the Google Play Billing client (not served by any registry here): the stand-in client never
// returns a purchase, so none is made here.
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public abstract String getPurchaseToken();

    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract List<String> getProducts();
}
