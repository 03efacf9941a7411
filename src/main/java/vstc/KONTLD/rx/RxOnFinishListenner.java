/*
 * Single callback carrying a result once something finishes, such as a dialog's OK.
 */
package vstc.KONTLD.rx;

public interface RxOnFinishListenner<T> {

    void onFinish(T data);
}
