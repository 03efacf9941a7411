/*
 * Base activity that wires a presenter to itself and fixes the start-up order: bindPresenter, then
 * attachView, setContentView, initData and setListenner.
 */
package vstc.KONTLD.mvp.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseMvpActivity<P extends BasePresenter<V>, V> extends Activity {

    protected P presenter;

    public abstract P bindPresenter();

    public abstract void setContentView();

    public abstract void initData();

    public abstract void setListenner();

    public abstract void onKeyBack();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = bindPresenter();
        // The cast is unchecked, so each subclass must implement V itself; otherwise the presenter
        // fails with ClassCastException when it first uses the view.
        presenter.attachView((V) this);
        setContentView();
        initData();
        setListenner();
    }

    @Override
    public void onBackPressed() {
        // onKeyBack runs before the default back handling, which finishes the activity.
        onKeyBack();
        super.onBackPressed();
    }

    public String getTexts(int resId) {
        return getString(resId);
    }
}
