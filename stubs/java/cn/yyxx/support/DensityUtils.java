// Stand-in for cn.yyxx.support.DensityUtils (the SDK maker's support library): dp to px and the screen size.
package cn.yyxx.support;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** [0] is the width, [1] the height, in pixels. */
    public static int[] getHeightAndWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
