/*
 * Forwards pay requests to CloudPayModel and relays each outcome to the attached CloudPayView on
 * the UI thread; refreshTime just calls the view's onRefrashTime.
 */
package vstc.KONTLD.mvp.presenter;

import android.app.Activity;

import vstc.KONTLD.mvp.base.BasePresenter;
import vstc.KONTLD.mvp.model.CloudPayModel;
import vstc.KONTLD.mvp.view.CloudPayView;
import vstc.KONTLD.rx.RxCallBack;

public class CloudPayPresenter extends BasePresenter<CloudPayView> {

    private final CloudPayModel model;

    public CloudPayPresenter(CloudPayModel model) {
        this.model = model;
    }

    public void refreshTime() {
        // The view must be attached first, or this throws NullPointerException.
        view.onRefrashTime();
    }

    public void pay(Activity activity, String uid, int payType, String title, int money, String orderId) {
        model.pay(payType, title, money, orderId, new RxCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The payment callback may arrive off the main thread, so calls to the view are
                // posted with runOnUiThread.
                activity.runOnUiThread(() -> view.onPaySuccess());
            }

            @Override
            public void onFailed(int state, String error) {
                activity.runOnUiThread(() -> view.onPayFailed(state, error));
            }
        });
    }
}
