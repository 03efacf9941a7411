/*
 * Checks whether another app is installed by asking the package manager for its info, and can
 * toast a note when the WEIXIN package is missing.
 */
package vstc.KONTLD.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import vstc.KONTLD.client.R;

public class PackUtils {

    public static final String ALI = "com.eg.android.AlipayGphone";
    public static final String ALI2 = "com.eg.android.AlipayGphoneRC";
    private static final String WEIXIN = "com.tencent.mm";

    public static boolean checkPackage2(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only; a missing package throws NameNotFoundException,
            // which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context, boolean showTip) {
        if (checkPackage2(context, WEIXIN)) {
            return true;
        }
        if (showTip) {
            // showInThread posts to the main looper, so this method can be called from any thread.
            ToastUtils.showInThread(context, context.getString(R.string.software_uninstaned));
        }
        return false;
    }
}
