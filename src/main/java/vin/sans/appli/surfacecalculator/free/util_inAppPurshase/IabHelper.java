package vin.sans.appli.surfacecalculator.free.util_inAppPurshase;

/**
 * Helper of the old in-app billing kept by UpgradeActivity, which only releases it. Purchases go
 * through the Play Billing client; this helper binds no service, so there is nothing to release.
 */
public class IabHelper {
    public void disposeWhenFinished() {
    }
}
