/*
 * Notification subclass that supplies setLatestEventInfo by setting the content intent and storing
 * the title and text in extras.
 */
package vstc.KONTLD.utilss;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class MNotification extends Notification {

    /** The platform dropped this one. */
    public void setLatestEventInfo(Context context, CharSequence title, CharSequence text, PendingIntent intent) {
        contentIntent = intent;
        extras.putCharSequence(EXTRA_TITLE, title);
        extras.putCharSequence(EXTRA_TEXT, text);
    }
}
