// Stand-in for the old Play in-app billing service interface (not served by any registry here): the app
// only declares a field of this type.
package com.android.vending.billing;

public interface IInAppBillingService {
}
