/*
 * Runs one Play purchase at a time. launchPurchaseFlow stores the request code and listener, asks
 * the billing service for a buy intent and starts it for a result. The activity must then pass its
 * onActivityResult to handleActivityResult, which decodes the outcome and calls the listener.
 * mAsyncInProgress is true from launch until just before the listener is called.
 */
package vstc.KONTLD.utils.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

/** Google Play billing, protocol 3; Play's response codes: 0 OK, 1 cancelled, 6 error, 7 owned. */
public class IabHelper {

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(int response, String purchaseToken);
    }

    /**
     * Package-private so GooglePay can read it as "a purchase is pending".
     */
    boolean mAsyncInProgress;
    private int requestCode;
    private OnIabPurchaseFinishedListener listener;

    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        mAsyncInProgress = true;
        this.requestCode = requestCode;
        this.listener = listener;
        Bundle buy = InAppBillingService.getBuyIntent(3, activity.getPackageName(), sku, "inapp", extraData);
        int response = buy.getInt("RESPONSE_CODE");
        if (response == 0) {
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            try {
                activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            } catch (IntentSender.SendIntentException e) {
                // A buy intent that cannot be started is reported as 6.
                response = 6;
            }
        }
        // Reached on a non-zero response or a failed start: the flag clears and the listener is
        // told at once, with no token.
        flagEndAsync();
        listener.onIabPurchaseFinished(response, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left to the caller, which gets false.
        if (requestCode != this.requestCode) {
            return false;
        }
        flagEndAsync();
        // Missing data counts as error 6; a missing RESPONSE_CODE extra defaults to 0.
        int response = data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 0);
        String token = null;
        // Example: RESULT_CANCELED with code 0 becomes 1; RESULT_OK with code 0 takes
        // purchaseToken from INAPP_PURCHASE_DATA.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            try {
                // String.valueOf turns a missing extra into "null", which does not parse as an
                // object, so the response becomes 6.
                token = new JSONObject(String.valueOf(data.getStringExtra("INAPP_PURCHASE_DATA"))).getString("purchaseToken");
            } catch (JSONException e) {
                response = 6;
            }
        } else if (response == 0) {
            response = 1;
        }
        listener.onIabPurchaseFinished(response, token);
        return true;
    }
}
