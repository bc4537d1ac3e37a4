// Stand-in for cn.yyxx.support.hawkeye.ToastUtils (the SDK maker's support library).
package cn.yyxx.support.hawkeye;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toastInfo(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
