/*
 * Callbacks the pay screen implements for its presenter: messages, order display, pay results and
 * time refresh.
 */
package vstc.KONTLD.mvp.view;

public interface CloudPayView {

    void showMsg(String msg);

    void showOrder(String orderId);

    void onPaySuccess();

    /** state 1: failed, 2: cancelled. */
    void onPayFailed(int state, String error);

    void onRefrashTime();
}
