/*
 * Drives the cloud-storage pay screen under Robolectric. plan builds its intent, open starts it,
 * and idle advances the main looper. The tests check the layout for each store, the countdown, the
 * checks before paying, payment through BCPay, the terms page and back. GooglePayTest reuses the
 * static helpers.
 */
package vstc.KONTLD.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.beecloud.BCPay;
import vstc.KONTLD.activity.tools.CommentWebActivity;
import vstc.KONTLD.bean.results.JsPayParams;
import vstc.KONTLD.client.R;
import vstc.KONTLD.utils.PackUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudStoragePayActivityTest {

    static Intent plan(String iap) {
        // Gson's lenient parsing accepts the unquoted keys and values. iap picks the store layout:
        // true gives the yuan rows and false the dollar ones.
        String json = "{iap:" + iap + ",price:1990,title:Year,productId:cloud_year,orderId:o1,type:1}";
        return new Intent(RuntimeEnvironment.getApplication(), CloudStoragePayActivity.class)
                .putExtra("info", new Gson().fromJson(json, JsPayParams.class));
    }

    static CloudStoragePayActivity open(Intent intent) {
        return Robolectric.buildActivity(CloudStoragePayActivity.class, intent).setup().get();
    }

    static void idle(long millis) {
        // Advances the main looper clock and runs posted work that falls due, so timers fire
        // without real waiting.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle(0) runs work the click posted without moving the clock.
        idle(0);
    }

    @After
    public void unpaid() {
        // Puts the BCPay answer back to failure so later tests don't inherit success from
        // paysThroughBeeCloud.
        BCPay.answer = BCPay.RESULT_FAIL;
        idle(0); // lets ButterKnife take clicks again
    }

    @Test
    public void opensWithThePlanAndTheRowsOfItsStore() {
        CloudStoragePayActivity china = open(plan("true"));
        // Title, price in yuan and currency sign are read together; the third payment row is
        // hidden for this store, and the status bar takes the theme colour.
        assertEquals("Year 19.90 ¥", text(china, R.id.tv_pay_type) + " " + text(china, R.id.tv_pay_fee) + " "
                + text(china, R.id.tv_money_sign));
        assertEquals(View.GONE, china.findViewById(R.id.rl_paylayout3).getVisibility());
        assertEquals(china.getColor(R.color.theme_color_systembar), china.getWindow().getStatusBarColor());

        // A false iap switches to the dollar sign and hides the first payment row instead.
        CloudStoragePayActivity abroad = open(plan("false"));
        assertEquals("$", text(abroad, R.id.tv_money_sign));
        assertEquals(View.GONE, abroad.findViewById(R.id.rl_paylayout1).getVisibility());
    }

    @Test
    public void countsDownAndClosesAtZero() {
        CloudStoragePayActivity screen = open(plan("true"));
        // One second in, the countdown shows 14:59, so it starts at fifteen minutes.
        idle(1000);
        assertEquals(screen.getString(R.string.cloudstorage_remaining_time) + "14:59", text(screen, R.id.tv_pay_time));
        // Sixteen more minutes takes it past zero, which finishes the screen.
        idle(16 * 60 * 1000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesToPayWithoutAMethodOrItsApp() {
        CloudStoragePayActivity screen = open(plan("true"));
        // Paying with no method chosen toasts the unselected message.
        click(screen, R.id.btn_topay);
        assertEquals(screen.getString(R.string.cloudstorage_type_unselecte), ShadowToast.getTextOfLatestToast());
        for (int method : new int[]{R.id.rb_pay_ali, R.id.rb_pay_weixin}) {
            ShadowToast.reset();
            click(screen, method);
            // The chosen method gets the selected background, while the third method keeps the
            // unselected one.
            assertEquals(R.drawable.pay_sleected, shadowOf(screen.findViewById(method).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.pay_unselected, shadowOf(screen.findViewById(R.id.rb_pay_apple).getBackground()).getCreatedFromResId());
            click(screen, R.id.btn_topay);
            // The test package manager has neither payment app installed, so each method toasts
            // that the software is missing.
            assertEquals(screen.getString(R.string.software_uninstaned), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void paysThroughBeeCloud() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = PackUtils.ALI2;
        // Installing only the second package name is enough for the first method's install check
        // to pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        CloudStoragePayActivity screen = open(plan("true"));
        click(screen, R.id.rb_pay_ali);
        click(screen, R.id.btn_topay);
        // BCPay still answers failure, so the first attempt shows the failure dialog.
        assertEquals(screen.getString(R.string.cloud_pay_failure), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        // With the answer switched to success, the same screen pays again.
        BCPay.answer = BCPay.RESULT_SUCCESS;
        click(screen, R.id.btn_topay);
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.cloud_pay_success), shadowOf(success).getMessage());
        // Confirming the success dialog broadcasts the status action, sets the PAYSUEECSS result
        // and finishes the screen.
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(CloudStorageActivity.STATUSRECIVER_ACTION, shadowOf(screen).getBroadcastIntents().get(0).getAction());
        assertEquals(CloudStoragePayActivity.PAYSUEECSS, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void termsOpenInTheWebPage() {
        CloudStoragePayActivity screen = open(plan("true"));
        click(screen, R.id.tv_terms);
        // The click starts the web page activity with a url extra, and the web view is then
        // checked to have loaded it.
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentWebActivity.class.getName(), terms.getComponent().getClassName());
        ViewGroup web = Robolectric.buildActivity(CommentWebActivity.class, terms).setup().get().findViewById(android.R.id.content);
        assertEquals(terms.getStringExtra("url"), shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void backClosesAndTellsTheVideoPage() {
        var screen = Robolectric.buildActivity(CloudStoragePayActivity.class, plan("true")).setup();
        click(screen.get(), R.id.iv_pay_back);
        assertTrue(screen.get().isFinishing());
        // The video broadcast comes only on destroy, after the screen finishes.
        screen.destroy();
        assertEquals(CloudStorageActivity.VIDEORECIVER_ACTION, shadowOf(screen.get()).getBroadcastIntents().get(0).getAction());
    }
}
