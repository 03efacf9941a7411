/* Stand-in for Google Play's in-app billing service, a host service that can't run here: it answers unpaid (3). */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;

public class InAppBillingService {

    public static int response = 3;
    public static PendingIntent buyIntent;

    public static Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", response);
        if (response == 0) {
            bundle.putParcelable("BUY_INTENT", buyIntent);
        }
        return bundle;
    }
}
