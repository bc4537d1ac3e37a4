// Stand-in for cn.yyxx.support.AppUtils (the SDK maker's support library): app label and installed-package checks.
package cn.yyxx.support;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
