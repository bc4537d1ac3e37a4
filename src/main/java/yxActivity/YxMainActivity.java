/*
 * Starts the app. onCreate fills the JSBridge_2 statics, shows the splash dialog and starts SDK
 * initialisation through LorsaRaManager, whose answer calls JSBridge_2.initFinish. The lifecycle
 * callbacks and activity results are forwarded to QSGameSdk with this activity. updateUI and
 * vibrateShort are public so that other code can reach them.
 */
package yxActivity;

import DiaLog.FullScreenImageDialog;
import JSBridge.JSBridge_2;
import Util.CompletionHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import cn.elrero.gamesdk.QSGameSdk;

import com.yyxx.qs.yx.R;

import lorsaRa.LorsaRaManager;

/**
 * The launcher: shows the splash, starts the SDK and tells JS once it is ready. The game screen is
 * the LayaAir engine's view; a plain view stands in for it.
 */
public class YxMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
        // Stored before the splash and before init, so later bridge and LorsaRaManager calls that
        // read mMainActivity find this activity.
        JSBridge_2.mMainActivity = this;
        JSBridge_2.dialog = new FullScreenImageDialog(this, R.drawable.yx_splash);
        JSBridge_2.dialog.show();
        LorsaRaManager.GetInstance().initSDK(this, new CompletionHandler<String>() {
            @Override
            public void complete(String value) {
                // Only the value form is used, and it runs on any init answer, success or failure;
                // the other two callbacks do nothing.
                JSBridge_2.initFinish();
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(String value) {
            }
        });
    }

    /**
     * The game screen after the splash: full screen and immersive, as the splash dialog was.
     */
    public void updateUI() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The argument is not read; each call vibrates for 15 ms.
     */
    public void vibrateShort(String data) {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(15);
    }

    @Override
    protected void onResume() {
        // Each lifecycle override calls super first, then hands this activity to the SDK.
        super.onResume();
        QSGameSdk.INSTANCE.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QSGameSdk.INSTANCE.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QSGameSdk.INSTANCE.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded whatever its request code; the SDK decides which results it
        // handles.
        super.onActivityResult(requestCode, resultCode, data);
        QSGameSdk.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
    }
}
