/*
 * Holds the view set by attachView; view stays null until that call.
 */
package vstc.KONTLD.mvp.base;

public class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
