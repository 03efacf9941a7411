/*
 * Broadcast receiver that, on each broadcast, reads a stored push on/off switch and returns at
 * once when pushes are off.
 */
package vstc.KONTLD.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class AlarmInfoBroadCastReceiver extends BroadcastReceiver {

    private Context con;

    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    private View view;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean openPush = getPushStatus(context);
        if (!openPush) {
            return;
        }

    }

    private boolean getPushStatus(Context context) {
        SharedPreferences share = context.getSharedPreferences("startPush",
                Activity.MODE_PRIVATE);
        // A missing key counts as enabled, so pushes stay on until "open" is stored as false in
        // the private "startPush" preferences.
        return share.getBoolean("open", true);
    }


}
