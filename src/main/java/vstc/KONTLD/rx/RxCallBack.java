/*
 * Two-way result callback: data on success, a numeric code and a message on failure.
 */
package vstc.KONTLD.rx;

public interface RxCallBack<T> {

    void onSuccess(T data);

    void onFailed(int code, String errMsg);
}
