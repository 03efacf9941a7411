package vstc.KONTLD.receiver;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDebug;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vstc.KONTLD.activity.BSplashActivity;
import vstc.KONTLD.bean.results.PushBean;
import vstc.KONTLD.client.R;
import vstc.KONTLD.utilss.DatabaseUtil;
import vstc.KONTLD.utilss.MNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmReceiverIsRegistered() {
        Intent alarm = new Intent().setClass(app, AlarmInfoBroadCastReceiver.class);
        assertEquals(AlarmInfoBroadCastReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(alarm, 0).get(0).activityInfo.name);
    }

    @Test
    public void otherLoginNotificationReopensTheApp() {
        MNotification no = MessageHelper.getMNotification(app);
        assertEquals(app.getString(R.string.app_name) + app.getString(R.string.message_notify_offlinenotify), no.tickerText);
        assertEquals(Notification.DEFAULT_ALL, no.defaults);
        assertEquals(Notification.FLAG_AUTO_CANCEL, no.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals("Altcam", no.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.message_notify_other_login), no.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(new ComponentName(app, BSplashActivity.class),
                shadowOf(no.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void pushNotificationShowsUidAndBody() {
        MNotification no = MessageHelper.getMNotification(app, new Gson().fromJson("{uid:A1,alert_body:Motion}", PushBean.class));
        assertEquals("A1 Motion", no.tickerText);
        assertEquals(Notification.DEFAULT_LIGHTS, no.defaults);
        assertNull(no.contentIntent);
    }

    @Test
    public void deviceNameComesFromTheCameraTable() {
        new DatabaseUtil(app).getWritableDatabase().execSQL("INSERT INTO camera (name, uid) VALUES ('Door', 'A1'), ('Garden', 'B2')");
        int open = SQLiteDebug.getDatabaseInfo().dbStats.size();
        assertEquals("Garden", MessageHelper.getDeviceNameForUid(app, "B2"));
        assertEquals(open, SQLiteDebug.getDatabaseInfo().dbStats.size());
        assertEquals("您的摄像机设备", MessageHelper.getDeviceNameForUid(app, "C3"));
        assertEquals("您的摄像机设备", MessageHelper.getDeviceNameForUid(app, ""));
    }
}
