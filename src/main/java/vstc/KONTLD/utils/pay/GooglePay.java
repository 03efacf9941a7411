/*
 * Wraps one shared IabHelper for Google Play purchases and uploads purchase data to a server.
 * getPurchaseListenner turns the helper's response code into success carrying the purchase token,
 * or into failure carrying the code. upToService POSTs the params string on a new thread and
 * reports the HTTP result through the same callback type, so its callbacks arrive off the main
 * thread.
 */
package vstc.KONTLD.utils.pay;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import vstc.KONTLD.rx.RxCallBack;
import vstc.KONTLD.utilss.LogTools;

public class GooglePay {

    /**
     * Public and mutable; the Google test points it at a local server.
     */
    public static String UPLOAD_URL = "https://api.vendor.example/cloud/google/upload";
    private static GooglePay ins;
    private final IabHelper iabHelper = new IabHelper();

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized GooglePay getIns(Context context) {
        if (ins == null) {
            ins = new GooglePay();
        }
        return ins;
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    public boolean mAsyncInProgress() {
        return iabHelper.mAsyncInProgress;
    }

    public IabHelper.OnIabPurchaseFinishedListener getPurchaseListenner(RxCallBack<String> callBack) {
        return (response, purchaseToken) -> {
            // 0 is Play's OK code; any other code, such as 1 for a cancel, goes to onFailed
            // unchanged.
            if (response == 0) {
                callBack.onSuccess(purchaseToken);
            } else {
                callBack.onFailed(response, "Google Play answered " + response);
            }
        };
    }

    public void upToService(String orderId, String params, RxCallBack<String> callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                LogTools.print("upToService " + orderId + ": " + code);
                // Only 200 counts as success. Any other status passes the code and reason phrase
                // to onFailed, and an I/O error passes -1.
                if (code == HttpURLConnection.HTTP_OK) {
                    callBack.onSuccess(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                } else {
                    callBack.onFailed(code, connection.getResponseMessage());
                }
            } catch (IOException e) {
                callBack.onFailed(-1, e.toString());
            }
        }).start();
    }
}
