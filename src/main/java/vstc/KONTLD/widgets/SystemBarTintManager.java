/*
 * Colours an activity's status and navigation bars directly through its window, each only after
 * its enable flag is set.
 */
package vstc.KONTLD.widgets;

import android.app.Activity;

public class SystemBarTintManager {

    private final Activity activity;
    private boolean statusBarTint;
    private boolean navigationBarTint;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTint = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTint = enabled;
    }

    public void setStatusBarTintResource(int resId) {
        // Resource 0 means none and is skipped. Enable the bar first, because the flag is read at
        // call time and the colour is not kept for later.
        if (statusBarTint && resId != 0) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(resId));
        }
    }

    /**
     * The same colour goes to both bars, each gated by its own flag.
     */
    public void setTintColor(int color) {
        if (statusBarTint) {
            activity.getWindow().setStatusBarColor(color);
        }
        if (navigationBarTint) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }
}
