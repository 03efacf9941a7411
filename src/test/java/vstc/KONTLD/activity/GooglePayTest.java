/*
 * Covers the Google Play route of the pay screen, steering the billing service through its static
 * response and buy intent: unpaid, already owned, missing user, and a paid purchase uploaded to a
 * local HTTP server. buy opens the dollar plan with isGoogle and user extras, then idles half a
 * second so the flow starts. The After method restores response 3 between tests.
 */
package vstc.KONTLD.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import vstc.KONTLD.bean.db.DbGoogleUpToService;
import vstc.KONTLD.client.R;
import vstc.KONTLD.utils.pay.GooglePay;
import vstc.KONTLD.widgets.recordsliderview.utils.MyDBUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.KONTLD.activity.CloudStoragePayActivityTest.idle;
import static vstc.KONTLD.activity.CloudStoragePayActivityTest.open;
import static vstc.KONTLD.activity.CloudStoragePayActivityTest.plan;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static CloudStoragePayActivity buy(String userid) {
        CloudStoragePayActivity screen = open(plan("false").putExtra("isGoogle", true)
                .putExtra("uid", "VSTC1").putExtra("authkey", "key1").putExtra("userid", userid));
        idle(500);
        return screen;
    }

    @After
    public void unpaid() {
        // Puts back the non-zero response 3 that the unpaid test relies on.
        InAppBillingService.response = 3;
    }

    @Test
    public void unpaidEndsCancelledAndStoresTheProductOnce() {
        // Two unpaid runs both end cancelled, yet the product is stored only once in beans.db.
        for (int i = 0; i < 2; i++) {
            assertEquals(Activity.RESULT_CANCELED, shadowOf(buy("u1")).getResultCode());
        }
        try (SQLiteDatabase beans = app.openOrCreateDatabase("beans.db", 0, null)) {
            assertEquals(1, DatabaseUtils.queryNumEntries(beans, "DbGoogleConsume"));
        }
    }

    @Test
    public void alreadyOwnedShowsTheNote() {
        // Code 7 means already owned, which shows the note dialog; its OK finishes the screen.
        InAppBillingService.response = 7;
        CloudStoragePayActivity screen = buy("u1");
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.google_pay_note), shadowOf(note).getMessage());
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingUserClosesAtOnce() {
        // An empty userid finishes the screen before any purchase.
        assertTrue(buy("").isFinishing());
    }

    @Test
    public void paidUploadsThePurchaseWhateverTheServiceAnswers() throws Exception {
        BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
        // An array, so the server's handler lambda sees the status that changes on each loop.
        int[] status = {200};
        // Port 0 lets the system pick a free port, which is read back for UPLOAD_URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // Length -1 sends the status with no response body.
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        GooglePay.UPLOAD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        InAppBillingService.response = 0;
        // Response 0 with a buy intent lets launchPurchaseFlow start it; FLAG_IMMUTABLE is
        // required on recent platforms.
        InAppBillingService.buyIntent = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        for (int answer : new int[]{200, 500}) {
            status[0] = answer;
            CloudStoragePayActivity screen = buy("u1");
            // Feeding the result directly runs Play's reply through handleActivityResult under
            // request code RC_REQUEST.
            screen.onActivityResult(CloudStoragePayActivity.RC_REQUEST, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", "{productId:cloud_year,purchaseToken:tok1}"));
            Map<?, ?> upload = new Gson().fromJson(uploads.poll(10, TimeUnit.SECONDS), Map.class);
            // purchaseTime changes from run to run, so it is dropped before the other fields are
            // compared.
            upload.remove("purchaseTime");
            // Every field of GooglePayRequest arrives, with type as the String "1".
            assertEquals(Map.of("productId", "cloud_year", "orderID", "o1", "purchaseToken", "tok1", "uid", "VSTC1", "userid", "u1",
                    "authkey", "key1", "packageName", "vstc.KONTLD.client", "type", "1"), upload);
            // The upload runs on its own thread; up to 100 polls of 50 ms give it five seconds to
            // finish the screen.
            for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
                Thread.sleep(50);
                idle(0);
            }
            // Both 200 and 500 end in PAYSUEECSS, so the screen's result does not depend on the
            // server's answer.
            assertEquals(CloudStoragePayActivity.PAYSUEECSS, shadowOf(screen).getResultCode());
        }
        server.stop(0);
        // A DbGoogleUpToService row for o1 remains in beans.db afterwards.
        assertNotNull(MyDBUtils.getDbUtils(app).findSingleBean(DbGoogleUpToService.class, "orderId", "o1"));
    }
}
