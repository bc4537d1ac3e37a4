/*
 * Returns the device's model and brand strings from Build.
 */
package Util;

import android.os.Build;

public class DeviceUtil {
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }
}
