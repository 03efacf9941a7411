/*
 * Shared singleton that shows a titled message dialog with a single OK button.
 */
package vstc.KONTLD.widgets.recordsliderview.utils;

import android.app.Activity;
import android.app.AlertDialog;

import vstc.KONTLD.client.R;
import vstc.KONTLD.rx.RxOnFinishListenner;

public class DialogUtils {

    private static final DialogUtils INSTANCE = new DialogUtils();

    public static DialogUtils getInstances() {
        return INSTANCE;
    }

    /** OK dismisses the dialog and then tells the listener, if any. */
    public void showSystemDialog(Activity activity, String title, String message, RxOnFinishListenner<String> listener) {
        // The dialog stays cancelable, so back closes it without reaching the listener.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.str_ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        // The listener receives the dialog's message text, not a button result.
                        listener.onFinish(message);
                    }
                })
                .show();
    }
}
