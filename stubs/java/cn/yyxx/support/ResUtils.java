// Stand-in for cn.yyxx.support.ResUtils (the SDK maker's support library): resource ids by name in the app's package.
package cn.yyxx.support;

import android.content.Context;

public class ResUtils {

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
