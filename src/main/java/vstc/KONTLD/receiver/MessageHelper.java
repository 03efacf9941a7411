/*
 * Builds MNotification objects for status-bar alerts and looks up a camera's name from its uid.
 * The one-argument builder makes a full notification for the other-login event, with a pending
 * intent that starts the activity BSplashActivity. The PushBean builder sets only the icon,
 * lights, ticker and time. getDeviceNameForUid scans the stored camera rows through DatabaseUtil
 * and falls back to a fixed default name when nothing matches.
 */
package vstc.KONTLD.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import vstc.KONTLD.bean.results.PushBean;
import vstc.KONTLD.client.R;
import vstc.KONTLD.utils.MySharedPreferenceUtil;
import vstc.KONTLD.utilss.DatabaseUtil;
import vstc.KONTLD.utilss.LogTools;
import vstc.KONTLD.utilss.MNotification;

public class MessageHelper {


    public static MNotification getMNotification(Context context) {


        MNotification notification = new MNotification();
        notification.icon = R.drawable.eye4;
        notification.tickerText = context.getString(R.string.app_name) + context.getString(R.string.message_notify_offlinenotify);

        notification.when = System.currentTimeMillis();
        // Auto-cancel removes the notification from the status bar once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        // Each assignment replaces the previous one, so the final defaults value is DEFAULT_ALL,
        // which covers sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;

        String alertBody = context
                .getString(R.string.message_notify_other_login);

        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {

            // Both sides are constants: "KONTLD" matches neither "vstc" nor "genius", so the else
            // branch runs and BSplashActivity is the target.
            if ("KONTLD".equalsIgnoreCase("vstc")) {
                launchIntent.setClass(context, Class.forName("vstc.KONTLD.activity.BSplashActivity"));
            } else if ("KONTLD".equalsIgnoreCase("genius")) {
                launchIntent.setClass(context, Class.forName("vstc.KONTLD.activity.BStartActivity"));
            } else {
                launchIntent.setClass(context, Class.forName("vstc.KONTLD.activity.BSplashActivity"));
            }

        } catch (ClassNotFoundException e) {
            // If the class lookup fails, the intent keeps only ACTION_MAIN and its flags, with no
            // target class set.
            e.printStackTrace();
        }

        // FLAG_CANCEL_CURRENT cancels any pending intent already made with request code 0 before
        // this one is created.
        PendingIntent intent = PendingIntent.getActivity(context, 0, launchIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(context, "Altcam", alertBody, intent);
        return notification;

    }

    public static MNotification getMNotification(Context context, PushBean pushBean) {

        MNotification notification = new MNotification();
        LogTools.print("====1=======");
        notification.icon = R.drawable.eye4;
        // The lights flag is added with a bitwise OR; no sound, vibration or content intent is set
        // here.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // The ticker joins uid and alert body with a space, so uid "A1" and body "motion" give "A1
        // motion".
        notification.tickerText = pushBean.getUid() + " " + pushBean.getAlert_body();
        notification.when = System.currentTimeMillis();
        LogTools.LogWe("====ISEXIT======" + MySharedPreferenceUtil.getBoolean(context, "isexit", false));

        return notification;
    }


    /**
     * 通过uid获取设备名称
     *
     * @param uid
     * @return
     */
    public static String getDeviceNameForUid(Context context, String uid) {
        // A null or empty uid returns the default name without opening the database.
        if (uid == null || uid.equals("")) {
            return "您的摄像机设备";
        }
        DatabaseUtil dbUtil = new DatabaseUtil(context);
        dbUtil.open();
        Cursor cursor = dbUtil.fetchAllCameras();
        String name = null;
        String puid = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 is read as the name and column 2 as the uid; rows whose uid is null or
                // empty are skipped.
                name = cursor.getString(1);
                puid = cursor.getString(2);
                if (puid != null && !puid.isEmpty()) {
                    if (uid.equals(puid)) {
                        // The first matching row wins, and both the cursor and the database are
                        // closed before its name is returned.
                        cursor.close();
                        dbUtil.close();
                        return name;
                    }
                }
            }
        }
        // This point is reached when no row matches, so the default name is returned.
        cursor.close();
        dbUtil.close();
        return "您的摄像机设备";
    }

}
