/*
 * Runs the checkout screen for a cloud storage plan described by a serialized "info" extra, with
 * two paths chosen by the "isGoogle" extra. On the Google path it reads uid, authkey and userid
 * from the intent, starts a Google Play in-app purchase, sends the purchase data as JSON to the
 * server through GooglePay, and returns PAYSUEECSS. Otherwise it sets up BeeCloud and WeChat
 * payment, the user picks a channel by radio button, and the presenter pays and reports back
 * through onPaySuccess or onPayFailed. A 15-minute countdown closes the screen when it runs out,
 * and onDestroy sends a broadcast so the caller can react.
 */
package vstc.KONTLD.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.KONTLD.activity.tools.CommentWebActivity;
import vstc.KONTLD.bean.db.DbGoogleConsume;
import vstc.KONTLD.bean.db.DbGoogleUpToService;
import vstc.KONTLD.bean.reqeust.GooglePayRequest;
import vstc.KONTLD.bean.results.JsPayParams;
import vstc.KONTLD.client.R;
import vstc.KONTLD.mvp.base.BaseMvpActivity;
import vstc.KONTLD.mvp.model.CloudPayModel;
import vstc.KONTLD.mvp.presenter.CloudPayPresenter;
import vstc.KONTLD.mvp.view.CloudPayView;
import vstc.KONTLD.rx.RxCallBack;
import vstc.KONTLD.rx.RxOnFinishListenner;
import vstc.KONTLD.utils.AppUtils;
import vstc.KONTLD.utils.PackUtils;
import vstc.KONTLD.utils.PayUtils;
import vstc.KONTLD.utils.ToastUtils;
import vstc.KONTLD.utils.pay.GooglePay;
import vstc.KONTLD.utils.pay.IabHelper;
import vstc.KONTLD.utilss.LogTools;
import vstc.KONTLD.widgets.SystemBarTintManager;
import vstc.KONTLD.widgets.recordsliderview.TimeStringUtils;
import vstc.KONTLD.widgets.recordsliderview.utils.DialogUtils;
import vstc.KONTLD.widgets.recordsliderview.utils.MyDBUtils;
import vstc.KONTLD.widgets.waterwave_progress.DynamicWave;

/**
 * 购买云存储页面
 */
public class CloudStoragePayActivity extends BaseMvpActivity<CloudPayPresenter, CloudPayView> implements CloudPayView,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Result code passed to setResult after a successful payment, so the calling activity can tell
     * success apart from RESULT_CANCELED.
     */
    public static int PAYSUEECSS = 0x1234;
    public static String payTitle = "";
    /**
     * Request code for the billing purchase flow; onActivityResult only forwards results carrying
     * this code to the billing helper.
     */
    static final int RC_REQUEST = 0x1001;
    @BindView(R.id.iv_pay_back)
    ImageView ivPayBack;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.tv_money_sign)
    TextView tvMoneySign;
    @BindView(R.id.tv_pay_fee)
    TextView tvPayFee;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.rl_paylayout1)
    RelativeLayout rlPaylayout1;
    @BindView(R.id.iv_payway1)
    ImageView ivPayway1;
    @BindView(R.id.rb_pay_ali)
    RadioButton rbPayAli;
    @BindView(R.id.rl_paylayout2)
    RelativeLayout rlPaylayout2;
    @BindView(R.id.iv_payway2)
    ImageView ivPayway2;
    @BindView(R.id.rb_pay_weixin)
    RadioButton rbPayWeixin;
    @BindView(R.id.rl_paylayout3)
    RelativeLayout rlPaylayout3;
    @BindView(R.id.iv_payway3)
    ImageView ivPayway3;
    @BindView(R.id.rb_pay_apple)
    RadioButton rbPayApple;
    @BindView(R.id.purchase_title)
    RelativeLayout purchaseTitle;
    @BindView(R.id.btn_topay)
    Button btnTopay;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.wv_purchase)
    DynamicWave wvPurchase;

    /**
     * Selected payment channel: 0 none, 1 the Ali button, 2 the weixin button, 3 the apple button.
     * It is set only in onCheckedChanged and reset to 0 in onDestroy.
     */
    private int PAY_TYPE = 0;
    /**
     * Countdown budget in milliseconds: 1000 * 60 * 15 = 900000. onRefrashTime takes 1000 off per
     * tick.
     */
    private long LAST_TIME = 1000 * 60 * 15L;//15分钟过期
    private String orderNum = "";
    private Dialog payResultDialog = null;
    private boolean is7daycycle = true;

    private boolean isInternational = true;
    private SystemBarTintManager mTintManager;
    private int color;
    private Context mContext;

    /**
     * Plan details from the "info" extra. initFlashView assigns it, and everything else reads it
     * after that.
     */
    private JsPayParams infoBean;

    private ProgressDialog progressDialog;

    private String webLinks = "https://console.vendor.example/D004_protocol_cn.html";
    private IabHelper iabHelper;
    private String uid;
    private String userid;
    private String authkey;
    /**
     * Price taken from the info bean. It is static, so it keeps the value from the most recent
     * screen that opened.
     */
    private static int MONEY;

    @Override
    public CloudPayPresenter bindPresenter() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---bindPresenter---CloudPayPresenter");
        return new CloudPayPresenter(new CloudPayModel());
    }

    @Override
    public void setContentView() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---onCreate");
        setContentView(R.layout.activity_pay_purchase);
        ButterKnife.bind(this);
    }


    /**
     * Order matters here: initFlashView must run before the getIap check below, because it assigns
     * infoBean.
     */
    @Override
    public void initData() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---initData");
        mContext = this;
        initBar();
        initFlashView();
        // Waits one second and then asks the presenter to refresh the time, which starts the
        // visible countdown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshTime();
            }
        }, 1000);

        // An iap value of exactly "true" shows a ¥ sign and hides the third option. Any other
        // value shows $ and hides the first two options.
        if (infoBean.getIap().equals("true")) {

            tvMoneySign.setText("¥");
            rlPaylayout3.setVisibility(View.GONE);
        } else {
            tvMoneySign.setText("$");
            rlPaylayout1.setVisibility(View.GONE);
            rlPaylayout2.setVisibility(View.GONE);
        }

        LogTools.print("-----------toGooglePay:2");


        // Google purchase path. All three credentials are needed, because getJson copies them into
        // the request sent to the server.
        if (getIntent().getBooleanExtra("isGoogle", false)) {

            uid = getIntent().getStringExtra("uid");
            authkey = getIntent().getStringExtra("authkey");
            userid = getIntent().getStringExtra("userid");

            LogTools.print("uid:" + uid + "----" + "userid:" + userid);

            // If any credential is null or empty, finish() is called for each missing one. The
            // purchase is never launched and the activity closes.
            if (uid == null || uid.equals("")
                    || authkey == null || authkey.equals("")
                    || userid == null || userid.equals("")) {

                if (uid == null || uid.equals(""))
                    finish();

                if (authkey == null || authkey.equals(""))
                    finish();

                if (userid == null || userid.equals(""))
                    finish();
            } else {
                // On this path no price is shown, because the amount comes from the Play purchase.
                tvMoneySign.setVisibility(View.GONE);
                tvPayFee.setVisibility(View.GONE);

                if (GooglePay.getIns(mContext).getIabHelper() != null) {
                    iabHelper = GooglePay.getIns(mContext).getIabHelper();
                }
                // Clears any async flag left by an earlier billing operation. The purchase then
                // starts after 500 ms, and only if GooglePay reports nothing still in progress.
                iabHelper.flagEndAsync();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!GooglePay.getIns(mContext).mAsyncInProgress()) {
                            googleBuyAction(infoBean);
                        }
                    }
                }, 500);
            }
        } else {
            // Non-Google path: sets up the BeeCloud and WeChat payment SDKs before the user can
            // press the pay button.
            BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
                    "YOUR_BEECLOUD_APP_SECRET");
            BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Creates a non-cancelable progress dialog, used later while the Google result uploads. It
     * then loads the plan from the intent and fills in the title and formatted price.
     */
    private void initFlashView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        infoBean = (JsPayParams) getIntent().getSerializableExtra("info");
        LogTools.print(infoBean.toString());
        MONEY = infoBean.getPrice();
        tvPayType.setText(infoBean.getTitle());
        tvPayFee.setText(PayUtils.getInstances().getMoneyFormat(MONEY));
    }

    /**
     * Runs the full Google purchase. It records the product as consumable, launches the Play
     * purchase flow, and on success uploads the result and finishes with PAYSUEECSS.
     */
    private void googleBuyAction(JsPayParams info) {
        LogTools.print("-----------toGooglePay:3");
        LogTools.print("googleBuyAction:" + info.toString());
        //添加到消耗性数据库的产品
        if (MyDBUtils.getDbUtils(mContext).findSingleBean(DbGoogleConsume.class, "productId", info.getProductId()) == null) {
            // The product id is saved only once, and only when it is non-null and non-empty, so
            // buying again does not add duplicate rows.
            if (info.getProductId() != null && !info.getProductId().equals("")) {
                MyDBUtils.getDbUtils(mContext).save(new DbGoogleConsume(info.getProductId()));
            }
        }

        // googleBuyAction can be called from the delayed runnable without the field set, so the
        // helper is fetched again here if it is still null.
        if (iabHelper == null) {
            iabHelper = GooglePay.getIns(this).getIabHelper();
        }
        iabHelper.flagEndAsync();
        GooglePay.getIns(mContext).mAsyncInProgress();
        iabHelper.launchPurchaseFlow(this,
                info.getProductId(),
                RC_REQUEST,
                GooglePay.getIns(mContext).getPurchaseListenner(new RxCallBack<String>() {


                    @Override
                    public void onSuccess(final String purchaseData) {

                        LogTools.print("付款成功...." + purchaseData);
                        // getJson returns null only when purchaseData is null or empty. In that
                        // case only a log line is written and the activity stays open.
                        String params = getJson(info, purchaseData);

                        if (params != null) {
                            LogTools.print("param ready");

                            if (!progressDialog.isShowing())
                                progressDialog.show();

                            //上传结果无论成功或失败都按支付成功返回
                            MyDBUtils.getDbUtils(mContext).save(new DbGoogleUpToService(infoBean.getOrderId(), params));
                            // Both outcomes below set PAYSUEECSS and finish on the UI thread. A
                            // failed upload still counts as a paid purchase for the caller.
                            GooglePay.getIns(mContext).upToService(infoBean.getOrderId(), params, new RxCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogTools.print("--upToService-onFinish--");
                                            setResult(PAYSUEECSS);
                                            finish();
                                        }
                                    });
                                }


                                @Override
                                public void onFailed(int code, String errMsg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogTools.print("--upToService-onFinish--");
                                            setResult(PAYSUEECSS);
                                            finish();
                                        }
                                    });
                                }
                            });
                        } else {
                            LogTools.print("params is not");
                        }
                    }

                    @Override
                    public void onFailed(final int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 7 shows an explanatory dialog and finishes on OK without
                                // setting a result. Any other code returns RESULT_CANCELED right
                                // away.
                                if (i == 7) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setMessage(getResources().getString(R.string.google_pay_note));
                                    builder.setTitle(getResources().getString(R.string.sensor_lowbat_title));
                                    builder.setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }
                        });


                    }
                }), "");
    }

    /**
     * Wraps a string in parentheses, for example "abc" becomes "(abc)".
     */
    private String formString(String s) {
        return "(" + s + ")";
    }

    /**
     * Tints the system bar with the theme color. Depending on AppUtils.getAppSystemModel, it
     * either clears the status bar tint resource or enables navigation bar tinting.
     */
    private void initBar() {
        color = getResources().getColor(R.color.theme_color_systembar);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        if (AppUtils.getAppSystemModel()) {
            mTintManager.setStatusBarTintResource(0);
        } else {
            mTintManager.setNavigationBarTintEnabled(true);
        }


        applySelectedColor(color);
    }

    @Override
    public void showMsg(String msg) {

    }


    /**
     * Pays an order id supplied by the presenter, using the current PAY_TYPE and MONEY and passing
     * no title.
     */
    @Override
    public void showOrder(String orderId) {
        presenter.pay(this, CloudStorageActivity.uid, PAY_TYPE, null, MONEY, orderId);

    }

    @Override
    public void setListenner() {
        rbPayAli.setOnCheckedChangeListener(this);
        rbPayWeixin.setOnCheckedChangeListener(this);
        rbPayApple.setOnCheckedChangeListener(this);

    }

    /**
     * Records the cycle flag on CloudStorageActivity, then shows a success dialog. Its dismissal
     * broadcasts STATUSRECIVER_ACTION, returns PAYSUEECSS and closes.
     */
    @Override
    public void onPaySuccess() {
        if (is7daycycle) {
            CloudStorageActivity.is7DayCycle = true;
        } else {
            CloudStorageActivity.is7DayCycle = false;
        }
        DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(R.string.sensor_lowbat_title), getTexts(R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String data) {
                sendBroadcast(new Intent().setAction(CloudStorageActivity.STATUSRECIVER_ACTION));
                setResult(PAYSUEECSS);
                finish();

            }
        });
    }

    @Override
    public void onPayFailed(int state, String error) {
        // States 1 and 2 show the same failure dialog and keep the screen open for another try.
        // Other states show nothing.
        if (state == 1) {
            DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(R.string.sensor_lowbat_title), getTexts(R.string.cloud_pay_failure), null);
        } else if (state == 2) {
            DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(R.string.sensor_lowbat_title), getTexts(R.string.cloud_pay_failure), null);
        }
    }

    /**
     * Each call takes one second off and redraws the remaining time, then posts itself again in
     * one second. Starting at 900000 ms, the 900th tick shows 0, and the next call finishes the
     * activity.
     */
    @Override
    public void onRefrashTime() {
        // Stops the self-posting loop once the activity is destroyed, so no views are updated
        // after teardown.
        if (isDestroyed()) return;
        if (LAST_TIME > 0) {
            LAST_TIME -= 1000;
            tvPayTime.setText(getResources().getString(R.string.cloudstorage_remaining_time) + TimeStringUtils.getLastSecond(LAST_TIME));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefrashTime();
                }
            }, 1000);

        } else {
            finish();
        }
    }


    @Override
    public void onKeyBack() {
    }

    @OnClick({R.id.iv_pay_back, R.id.btn_topay, R.id.tv_terms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pay_back:
                LogTools.saveLog("CloudWebActivity", "CloudStoragePayActivity---onViewClicked---iv_pay_back");
                finish();
                break;
            case R.id.btn_topay:
                btnToPay();
                break;
            case R.id.tv_terms:
                startActivity(new Intent(this, CommentWebActivity.class).putExtra("url", webLinks));
                break;
        }
    }

    /**
     * Checks that a channel is chosen and its app is present before paying. Ali accepts either of
     * two package names. Weixin relies on PackUtils.isWeixinAvilible, and nothing happens if it is
     * not available.
     */
    private void btnToPay() {
        if (PAY_TYPE == 0) {
            ToastUtils.showInThread(CloudStoragePayActivity.this, getResources().getString(R.string.cloudstorage_type_unselecte));
            return;
        } else if (PAY_TYPE == 1) {
            if (PackUtils.checkPackage2(CloudStoragePayActivity.this, PackUtils.ALI) || PackUtils.checkPackage2(CloudStoragePayActivity.this, PackUtils.ALI2))
                toPay("2");
            else {
                ToastUtils.showInThread(CloudStoragePayActivity.this, getResources().getString(R.string.software_uninstaned));

                return;
            }
        } else if (PAY_TYPE == 2) {
            if (PackUtils.isWeixinAvilible(this, true))
                toPay("3");
            else
                return;
        }
    }

    /**
     * Pays using the title and order id of the loaded plan, together with the current PAY_TYPE and
     * MONEY.
     */
    private void toPay(String payChannels) {
        presenter.pay(this, CloudStorageActivity.uid, PAY_TYPE, infoBean.getTitle(), MONEY, infoBean.getOrderId());

    }


    /**
     * Selection is tracked by PAY_TYPE and the background drawable, not by the checked state.
     * resetRadioButton unchecks all three buttons first, and isChecked is not read.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        resetRadioButton();
        switch (compoundButton.getId()) {
            case R.id.rb_pay_ali:// 支付宝
                PAY_TYPE = 1;

                rbPayAli.setBackgroundResource(R.drawable.pay_sleected);

                break;
            case R.id.rb_pay_weixin: // 微信
                PAY_TYPE = 2;

                rbPayWeixin.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_apple://苹果

                PAY_TYPE = 3;

                rbPayApple.setBackgroundResource(R.drawable.pay_sleected);
                break;


        }
    }

    /**
     * Unchecks every option and gives each the unselected background. Unchecking a checked button
     * fires onCheckedChanged again through the listeners set in setListenner.
     */
    private void resetRadioButton() {

        rbPayAli.setChecked(false);
        rbPayWeixin.setChecked(false);
        rbPayApple.setChecked(false);

        rbPayAli.setBackgroundResource(R.drawable.pay_unselected);
        rbPayWeixin.setBackgroundResource(R.drawable.pay_unselected);
        rbPayApple.setBackgroundResource(R.drawable.pay_unselected);
    }


    public void applySelectedColor(int tintColor) {
        mTintManager.setTintColor(tintColor);
    }


    /**
     * Applies the tint color again after state restore, using the color that initBar stored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        applySelectedColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Billing results arrive here. handleActivityResult lets the helper run the purchase
        // listener set up in googleBuyAction, and any exception is only printed.
        if (requestCode == RC_REQUEST) {
            // Pass on the activity result to the helper for handling

            if (iabHelper == null) return;

            try {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    LogTools.print("onActivityResult handled by IABUtil.");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null intent means there are no purchase extras to read, for example when the flow
            // was dismissed.
            if (data == null) return;

            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // On RESULT_OK the purchase data is parsed as JSON. A malformed string ends the method
            // early.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String productId = jo.getString("productId");
                } catch (JSONException e) {
                    return;
                }
            }
        }

    }


    /**
     * Resets the channel and tells the caller through VIDEORECIVER_ACTION, unless the "isweb"
     * extra is true. It also clears the billing async flag and dismisses the progress dialog, so
     * no window is left open after teardown.
     */
    @Override
    protected void onDestroy() {
        LogTools.print("-----------toGooglePay:4");
        PAY_TYPE = 0;
        if (!getIntent().getBooleanExtra("isweb", false)) {
            LogTools.saveLog("CloudWebActivity", "CloudStoragePayActivity---onDestroy");
            sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
        }
        if (iabHelper != null)
            iabHelper.flagEndAsync();
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Builds the server upload body with Gson. The whole purchaseData string becomes the purchase
     * token, and the purchase time is the device clock in milliseconds at call time, not a value
     * read from purchaseData.
     */
    private String getJson(JsPayParams info, String purchaseData) {

        if (purchaseData == null || purchaseData.equals("")) {
            return null;
        } else {
            GooglePayRequest payRequest = new GooglePayRequest();
            payRequest.setProductId(info.getProductId());
            payRequest.setAuthkey(authkey);
            payRequest.setOrderID(info.getOrderId());
            payRequest.setPackageName("vstc.KONTLD.client");
            payRequest.setPurchaseTime("" + System.currentTimeMillis());

            payRequest.setPurchaseToken(purchaseData);
            payRequest.setType(info.getType());
            payRequest.setUid(uid);
            payRequest.setUserid(userid);

            Gson gson = new Gson();
            return gson.toJson(payRequest);
        }
    }

}
