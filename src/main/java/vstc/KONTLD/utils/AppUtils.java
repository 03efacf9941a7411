package vstc.KONTLD.utils;

import android.os.Build;

public class AppUtils {

    /** true on a Xiaomi (MIUI) phone. */
    public static boolean getAppSystemModel() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
