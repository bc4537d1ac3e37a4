/*
 * Displays a single drawable resource full-screen on a black window background, with the status
 * bar and navigation bar hidden. All setup happens in the constructor, so a caller only constructs
 * it with a resource id and then calls show().
 */
package DiaLog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yyxx.qs.yx.R;

public class FullScreenImageDialog extends Dialog {

    public FullScreenImageDialog(Context context ,int imageid) {
        super(context);
        setContentView(R.layout.dialog_full_screen_image);
        // 获取图片视图并设置图片
        ImageView imageView = findViewById(R.id.fulldialog);
        // imageid is a resource id passed straight to setImageResource on the view with id
        // fulldialog from the inflated layout.
        imageView.setImageResource(imageid); // 设置图片资源
        // 设置对话框为全屏显示
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置对话框在显示时覆盖整个屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the screen decorations, so the black
        // background also fills the bar areas.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // 沉浸模式
    }
}
