/*
 * Reads a boolean from the app's default preferences file, named after the package plus
 * "_preferences", and returns defValue when the key is absent.
 */
package vstc.KONTLD.utils;

import android.content.Context;

public class MySharedPreferenceUtil {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }
}
