/* Stand-in for BeeCloud's payment SDK: it checks a request as the service would and answers unpaid (FAIL). */
package cn.beecloud;

import android.content.Context;

public class BCPay {

    public static final String ALI_APP = "ALI_APP";
    public static final String WX_APP = "WX_APP";
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_CANCEL = "CANCEL";
    public static final String RESULT_FAIL = "FAIL";
    public static String answer = RESULT_FAIL;
    static String wechatAppId;

    public interface BCCallback {
        void done(String result, String errMsg);
    }

    public static void initWechatPay(Context context, String wechatAppId) {
        BCPay.wechatAppId = wechatAppId;
    }

    public static void reqPaymentAsync(String channel, String title, int totalFee, String billNum, BCCallback callback) {
        if (BeeCloud.appId == null || BeeCloud.appSecret == null) {
            callback.done(RESULT_FAIL, "no app id");
        } else if (WX_APP.equals(channel) && wechatAppId == null) {
            callback.done(RESULT_FAIL, "no WeChat app id");
        } else if (totalFee <= 0 || billNum == null || billNum.isEmpty()) {
            callback.done(RESULT_FAIL, "no fee or bill number");
        } else {
            callback.done(answer, RESULT_SUCCESS.equals(answer) ? null : "unpaid");
        }
    }
}
