/*
 * Wrappers over android.util.Log: info under the caller's tag, debug and warning under the KONTLD
 * tag.
 */
package vstc.KONTLD.utilss;

import android.util.Log;

public class LogTools {

    private static final String TAG = "KONTLD";

    public static void saveLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogWe(String msg) {
        Log.w(TAG, msg);
    }
}
