/*
 * Starts an app payment through BCPay and maps its result onto RxCallBack.
 */
package vstc.KONTLD.mvp.model;

import cn.beecloud.BCPay;
import vstc.KONTLD.rx.RxCallBack;

public class CloudPayModel {

    /** payType 1: Alipay, 2: WeChat. */
    public void pay(int payType, String title, int money, String orderId, RxCallBack<String> callBack) {
        BCPay.reqPaymentAsync(payType == 1 ? BCPay.ALI_APP : BCPay.WX_APP, title, money, orderId,
                (result, errMsg) -> {
                    if (BCPay.RESULT_SUCCESS.equals(result)) {
                        callBack.onSuccess(result);
                    } else {
                        // A cancel reports code 2 and every other non-success reports 1, matching
                        // the states of CloudPayView.onPayFailed.
                        callBack.onFailed(BCPay.RESULT_CANCEL.equals(result) ? 2 : 1, errMsg);
                    }
                });
    }
}
