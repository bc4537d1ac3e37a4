/*
 * Static bridge between the LayaAir game script and Android. The script calls the
 * @JavascriptInterface methods, and results that are not returned directly go back through
 * ExportJavaFunction.CallBackToJS under a callback name such as "pay", "loginSDK" or
 * "getBatteryInfo". Every method that needs a Context uses the shared mMainActivity field, so it
 * must be assigned before the script calls in. Dialog, toast and SDK work is posted to m_Handler
 * to run on the main thread. Key-value storage lives in a private SharedPreferences file named
 * "localStorage", shared by setItem, getItem, removeItem, clearStorage and getDeviceId, while
 * login, payment, role reports and logout are forwarded to LorsaRaManager.
 */
package JSBridge;

import DiaLog.FullScreenImageDialog;
import DiaLog.YxCustomExitGameDialog;

import Util.CompletionHandler;
import Util.DeviceUtil;
import Util.WindosInfoUtil;
import Util.YxLogger;
import Util.YxUtil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.elrero.gamesdk.base.utils.ParamsUtils;

import java.util.UUID;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

import yxActivity.YxMainActivity;

import lorsaRa.LorsaRaManager;

public class JSBridge_2 {
    /**
     * Bound to the main looper; posting Runnables here moves dialog, toast and SDK work onto the
     * UI thread whichever thread invoked the bridge method.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Context for every package lookup, preference access, system service and dialog in this
     * class; it has to be assigned before any method that uses it is called.
     */
    public static YxMainActivity mMainActivity = null;
    /**
     * Dismissed by hideSplash, which does nothing while this is null.
     */
    public static FullScreenImageDialog dialog = null;
    /**
     * Set only by initFinish; initSDK reports completion right away only when this is already
     * true.
     */
    public static boolean sdkInit = false;

    /**
     * 注册onShowRegister事件
     */
    @JavascriptInterface
    public static void onShowRegister() {
        YxLogger.testConsole("--*-- 开始onShowRegister --*--");
    }

    /**
     * 游戏显示onShow()
     */
    @JavascriptInterface
    public static void onShow() {
        YxLogger.testConsole("--*-- 开始onShow --*--");
        // Notifies the script through the onShowRegister callback name with no payload; the Java
        // method of that name only logs.
        ExportJavaFunction.CallBackToJS(JSBridge_2.class, "onShowRegister", null);
    }

    /**
     * 注册onHideRegister事件
     */
    @JavascriptInterface
    public static void onHideRegister() {
        YxLogger.testConsole("--*-- 开始onHideRegister --*--");
    }

    /**
     * 游戏隐藏 onHide()
     */
    @JavascriptInterface
    public static void onHide() {
    }


    /**
     * 注册onSendErrorRegister事件
     */
    @JavascriptInterface
    public static void onSendErrorRegister() {
        YxLogger.testConsole("--*-- 开始onSendErrorRegister --*--");
    }

    /**
     * 抛出onSendError事件
     */
    public static void onSendError(String event) {
        YxLogger.testConsole("--*-- 开始onSendError --*--");
        // Forwards the error text to the script's onSendErrorRegister callback; this overload is
        // not exposed through @JavascriptInterface.
        ExportJavaFunction.CallBackToJS(JSBridge_2.class, "onSendErrorRegister", event);
    }

    /**
     * 抛出onSendError事件
     */
    public static void onSendError(String error, String stack) {
        YxLogger.testConsole("--*-- 开始onSendError --*--");
        // Error and stack are joined with no separator into one payload for the same callback as
        // the single-argument overload.
        ExportJavaFunction.CallBackToJS(JSBridge_2.class, "onSendErrorRegister", error + stack);
    }

    /**
     * 注册onLogoutRegister事件
     **/
    @JavascriptInterface
    public static void onLogoutRegister() {
        YxLogger.testConsole("--*-- 开始onLogoutRegister --*--");
    }

    /**
     * 游戏登出
     */
    @JavascriptInterface
    public static void onLogout() {
        YxLogger.testConsole("--*-- 开始onLogout --*--");
        // Reached both from the script and from logoutSDK's completion handler; either way the
        // script is told through onLogoutRegister with no payload.
        ExportJavaFunction.CallBackToJS(JSBridge_2.class, "onLogoutRegister", null);
    }


    //隐藏启动屏幕
    @JavascriptInterface
    public static void hideSplash(){
        YxLogger.testConsole("--*-- 开始hideSplash --*--");
        // Only acts when a splash dialog exists; after dismissing it, the activity is asked to
        // update its UI.
        if (dialog != null) {
            dialog.dismiss();
            mMainActivity.updateUI();
        }
    }

    @JavascriptInterface
    public static String getOID() {
        YxLogger.testConsole("--*-- 开始getOID --*--");
        String oid = "";
        try {
            // GET_META_DATA is required, otherwise ApplicationInfo.metaData is null; the OID comes
            // from the manifest meta-data entry GAME_OID.
            ApplicationInfo appInfo = mMainActivity.getPackageManager()
                    .getApplicationInfo(mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            oid = bundle.getString("GAME_OID");
            YxLogger.d("获取oid："+oid);


        } catch (PackageManager.NameNotFoundException e) {
            YxLogger.e("获取oid出错",e);
        } finally {
            // The return inside finally makes this the result on every path, so a missing key and
            // a NameNotFoundException both yield "".
            if(oid==null) oid = ""; //不传null值到JS层
            YxLogger.testConsole("--*-- 获取oid --*--" + oid);
            return oid;
        }
    }

    //获取gcpid
    @JavascriptInterface
    public static String getGCID() {
        // The id is read from ParamsUtils.getQsGcpId twice, once for the log line and again for
        // the return value.
        YxLogger.testConsole("--*-- 开始getGCID --*--");

        YxLogger.testConsole("--*-- 获取getGCID --*--" + ParamsUtils.getQsGcpId(mMainActivity));

        return ParamsUtils.getQsGcpId(mMainActivity);
    }

    @JavascriptInterface
    public static String isTestOid() {
        YxLogger.testConsole("--*-- 开始isTestOid --*--");
        String testOid = "0";
        try {
            ApplicationInfo appInfo = mMainActivity.getPackageManager()
                    .getApplicationInfo(mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String temp = bundle.getString("TEST_OID");
            // Bundle.getString returns null when the manifest value was parsed as an integer, so
            // it falls back to getInt, which yields 0 for an absent key; e.g. a meta-data value of
            // 1 gives "1", no entry gives "0".
            if(temp == null) temp = String.valueOf(bundle.getInt("TEST_OID"));
            testOid = temp;
            YxLogger.d("获取testOid："+testOid);


        } catch (PackageManager.NameNotFoundException e) {
            YxLogger.e("获取testOid出错",e);
        } finally {
            if(testOid==null) testOid = "0"; //不传null值到JS层
            YxLogger.testConsole("--*-- 获取gettestOid --*--" + testOid);
            // As in getOID, returning from finally means a lookup failure still returns the
            // default "0".
            return testOid;
        }
    }

    @JavascriptInterface
    public static boolean isDebug(){
        YxLogger.testConsole("--*-- 开始isDebug --*--");
        boolean isDebug = YxUtil.isDebug(mMainActivity);
        YxLogger.testConsole("--*-- 获取isDebug --*--" + isDebug);
        return isDebug;
    }

    @JavascriptInterface
    public static String getClientVersion(){
        YxLogger.testConsole("--*-- 开始getClientVersion --*--");

        try {
            PackageManager pm = mMainActivity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mMainActivity.getPackageName(), 0);
            // versionCode is only logged; the script receives versionName, or "" when the package
            // lookup fails.
            int versionCode = pi.versionCode;
            String versionName = pi.versionName;
            YxLogger.testConsole(
                    "VersionInfo" + "    " + "Version Code: " + versionCode + ", Version Name: " + versionName);
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public static String getAppid(){
        YxLogger.testConsole("--*-- 开始getAppid --*--");
        String appId = "0";
        try {
            ApplicationInfo appInfo = mMainActivity.getPackageManager()
                    .getApplicationInfo(mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // getInt returns 0 when GAME_APPID is missing or not stored as an integer, so the
            // script gets "0" then as well as on lookup failure.
            appId = String.valueOf(bundle.getInt("GAME_APPID"));
        } catch (PackageManager.NameNotFoundException e) {
            YxLogger.e("获取getAppId出错",e);
            appId = "0";
        } finally {
            YxLogger.testConsole("--*-- 获取getAppId --*--" + appId);
            return appId;
        }
    }


    @JavascriptInterface
    public static String getDeviceId() {
        YxLogger.testConsole("--*-- 开始getDeviceId --*--");
        try {
            JSONObject obj = new JSONObject();
            String uid;
            obj.put("key", "uuid");
            // getItem returns "" for a missing key, which is why empty is treated the same as null
            // here.
            uid = getItem("uuid");
            if (uid == null || uid.equals("")) {
                uid = UUID.randomUUID().toString();
                obj.put("value", uid);
                // The new id is persisted through setItem as {"key":"uuid","value":...}, so later
                // calls read the same value back instead of generating another.
                setItem(obj.toString());
            }
            YxLogger.testConsole("--*-- 获取getDeviceId --*--" + uid);
            return uid;
        } catch (JSONException ex) {
            YxLogger.e("getUID error",ex);
            // A JSON failure while building the storage entry gives the script null.
            return null;
        }
    }


    /**
     * 剪切板写入字符串
     */
    @JavascriptInterface
    public static void setClipboardData(String data) {
        YxLogger.testConsole("--*-- 开始setClipBoardData0 --*--" + data);

        // Null and empty strings leave the clipboard untouched.
        if (null == data) return;
        if (!data.equals("")){
            ClipboardManager mClipboardManager = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // "label" is only the clip's description; the data is stored as plain text.
            mClipboardManager.setPrimaryClip(ClipData.newPlainText("label", data));
            YxLogger.testConsole("--*-- 完成setClipBoardData --*--" + data);
        }
    }

    /**
     * 设置localStorage
     */
    @JavascriptInterface
    public static void setItem(String param) {
        try {
            YxLogger.testConsole("--*-- 开始setItem --*--" + param);
            // param must be a JSON object text with key and value fields; getString throws
            // JSONException if either is missing, which the catch below logs.
            JSONObject jsonParam = new JSONObject(param);
            String key = jsonParam.getString("key");
            String value = jsonParam.getString("value");
            if (key == null || key.equals("")) return;
            // An empty value is not stored, so setting "" leaves any existing entry unchanged;
            // removeItem is the way to delete one.
            if (value == null || value.equals("")) return;
            SharedPreferences preferences = mMainActivity
                    .getSharedPreferences("localStorage", Context.MODE_PRIVATE);
            if (preferences == null) return;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // apply() writes to disk asynchronously, but the in-memory preferences change at once,
            // so an immediate getItem sees the new value.
            editor.apply();
            YxLogger.testConsole("--*-- 完成setItem --*--" + param);
        } catch (JSONException ex) {YxLogger.e("set Storage error",ex);}
    }


    /**
     * 获取getItem
     */
    @JavascriptInterface
    public static String getItem(String key) {
        YxLogger.testConsole("--*-- 开始getItem --*--");

        String param = null;
        if (key == null || key.equals("")) return null;
        SharedPreferences preferences = mMainActivity.getSharedPreferences("localStorage",
                Context.MODE_PRIVATE);
        if (preferences == null) return null;
        // Missing keys come back as "" rather than null; null is returned only for a null or empty
        // key or when no preferences object is obtained.
        param = preferences.getString(key, "");
        YxLogger.testConsole("--*-- 完成getItem --*--" + " key:" + key + " value: " + param);
        return param;
    }

    /**
     * 删除Item
     */
    @JavascriptInterface
    public static void removeItem(String key) {
        YxLogger.testConsole("--*-- 开始removeItem --*--");
        if (key == null || key.equals("")) return;
        SharedPreferences preferences = mMainActivity.getSharedPreferences("localStorage",
                Context.MODE_PRIVATE);
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        // Same key space as setItem; a null or empty key is ignored above.
        editor.remove(key);
        editor.apply();
        YxLogger.testConsole("--*-- 完成removeItem --*--" + " key:" + key);
    }

    /**
     * 清空clearStorage
     */
    @JavascriptInterface
    public static void clearStorage() {
        YxLogger.testConsole("--*-- 开始clearStorage --*--");
        SharedPreferences preferences = mMainActivity.getSharedPreferences("localStorage",
                Context.MODE_PRIVATE);
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in the "localStorage" file, including the uuid entry, so the next
        // getDeviceId generates a new id.
        editor.clear();
        editor.apply();
        YxLogger.testConsole("--*-- 完成clearStorage --*--");
    }

    /*
     *模态框
     */
    @JavascriptInterface
    public static void showModal(String title,String content,String cancelText,String confirmText,String showCancel){
        // Dialog work is posted to the main thread; the script's answer arrives later through the
        // "showModal" callback, "1" for confirm and "0" for cancel.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                YxCustomExitGameDialog.Builder exitDialogBuilder = new YxCustomExitGameDialog.Builder(mMainActivity);
                exitDialogBuilder
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ExportJavaFunction.CallBackToJS(JSBridge_2.class, "showModal", "1");
                                dialog.dismiss();
                            }
                        });
                // showCancel is a string flag; only "1" adds the cancel button and its text, any
                // other value shows the confirm button alone.
                if(showCancel.equals("1")){
                    exitDialogBuilder.setnegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ExportJavaFunction.CallBackToJS(JSBridge_2.class, "showModal", "0");
                            dialog.dismiss();
                        }
                    });
                }
                exitDialogBuilder.Create().show();
                exitDialogBuilder.setTitle(title);
                exitDialogBuilder.setConfirmText(confirmText);
                if(showCancel.equals("1")){
                    exitDialogBuilder.setCancelText(cancelText);
                }
                exitDialogBuilder.showCancel(showCancel.equals("1"));
                exitDialogBuilder.setContentText(content);
            }
        });

    }

    /**
     * A null json is ignored before posting; a missing title, content, cancelText or confirmText
     * makes getString throw inside the Runnable, which is logged and no dialog is shown.
     */
    public static void showModal(JSONObject json,CompletionHandler mHandler){
        if (null == json) return;
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String title = json.getString("title");
                    String content = json.getString("content");
                    String cancelText = json.getString("cancelText");
                    String confirmText = json.getString("confirmText");
                    // If either button text is empty the two-argument variant is used, which never
                    // completes mHandler; otherwise mHandler receives "1" or "0" from the chosen
                    // button.
                    if(cancelText == null||cancelText.equals("")||confirmText == null||confirmText.equals("")){
                        showModal(title, content);
                    }else{
                        showModal(title, content, cancelText, confirmText, mHandler);
                    }
                } catch (JSONException ex) {
                    YxLogger.e("showModal error", ex);
                }
            }
        });
    }

    /**
     * Runs on the calling thread; the JSONObject overload reaches it from inside a Runnable on
     * m_Handler. Both buttons are added, confirm completing the handler with "1" and cancel with
     * "0", each then dismissing the dialog.
     */
    public static void showModal(String title,String content,String cancelText,String confirmText,CompletionHandler<String> mHandler){
        YxCustomExitGameDialog.Builder exitDialogBuilder = new YxCustomExitGameDialog.Builder(mMainActivity);
        exitDialogBuilder
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.complete("1");
                        dialog.dismiss();
                    }
                });

        exitDialogBuilder.setnegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mHandler.complete("0");
                dialog.dismiss();
            }
        });
        exitDialogBuilder.Create().show();
        exitDialogBuilder.setTitle(title);
        exitDialogBuilder.setConfirmText(confirmText);
        exitDialogBuilder.setCancelText(cancelText);
        exitDialogBuilder.setContentText(content);
    }

    /**
     * Notice dialog with no result: both buttons only dismiss, and nothing is reported back.
     */
    public static void showModal(String title,String content){

        YxCustomExitGameDialog.Builder exitDialogBuilder = new YxCustomExitGameDialog.Builder(mMainActivity);
        exitDialogBuilder
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        exitDialogBuilder.setnegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        exitDialogBuilder.Create().show();
        exitDialogBuilder.setTitle(title);
        exitDialogBuilder.setContentText(content);
    }

    /**
     * 退出程序
     */
    @JavascriptInterface
    public static void exitProgram() {
        YxLogger.testConsole("--*-- 开始exitProgram --*--");
        // Terminates the whole process at once with status 0; nothing after this call runs.
        System.exit(0);
    }

    @JavascriptInterface
    public static void showToast(final String msg) {
        YxLogger.testConsole("--*-- 开始showToast --*--");
        // Toast creation is posted to the main looper, so the completion log below is written
        // before the toast actually appears.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                //自定义
                Toast toast = Toast.makeText(mMainActivity, msg, Toast.LENGTH_SHORT);

                // Centers the toast instead of its default bottom position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        YxLogger.testConsole("--*-- 完成showToast --*--");
    }

    /*
     * 短震动
     */
    @JavascriptInterface
    public static void vibrateShort(String data) {
        YxLogger.testConsole("--*-- 开始vibrateShort --*--");
        // The data string is passed unchanged to the activity's vibrateShort.
        mMainActivity.vibrateShort(data);
        YxLogger.testConsole("--*-- 完成vibrateShort --*--");
    }

    @JavascriptInterface
    public static void openUrl(String url) {
        YxLogger.testConsole("--*-- 开始openUrl --*--");
        // The url is parsed as given and opened with ACTION_VIEW by whichever app handles it;
        // startActivity throws ActivityNotFoundException if no app does.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mMainActivity.startActivity(intent);
        YxLogger.testConsole("--*-- 完成openUrl --*--");
    }

    @JavascriptInterface
    public static void getBatteryInfo(){
        YxLogger.testConsole("--*-- 开始getBatteryInfo --*--");
        // The result is not returned but delivered through the "getBatteryInfo" callback as JSON
        // such as {"level":85,"isCharging":true}.
        BatteryManager batteryManager = (BatteryManager) mMainActivity.getSystemService(android.content.Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100.
        int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        boolean isCharging = false;
        // BatteryManager.isCharging() exists only from API 23 (M); on earlier devices isCharging
        // stays false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            isCharging = batteryManager.isCharging();
        }
        JSONObject obj = new JSONObject();
        try {
              obj.put("level", level);
              obj.put("isCharging", isCharging);
          } catch (JSONException e) {
              YxLogger.e("获取电量失败",e);
              ExportJavaFunction.CallBackToJS(JSBridge_2.class, "getBatteryInfo", "");
          } finally {
              // Sent from finally, so the object's text reaches the script on every path.
              ExportJavaFunction.CallBackToJS(JSBridge_2.class, "getBatteryInfo", obj.toString());
          }

        YxLogger.testConsole("--*-- 完成getBatteryInfo --*--");
    }

    @JavascriptInterface
    public static String getModel(){
        YxLogger.testConsole("--*-- 开始getModel --*--");
        String model = DeviceUtil.getPhoneModel();
        YxLogger.testConsole("--*-- 获取getModel --*--" + model);
        return model;

    }

    @JavascriptInterface
    public static String getBrand(){
        YxLogger.testConsole("--*-- 开始getBrand --*--");
        String brand = DeviceUtil.getPhoneBrand();
        YxLogger.testConsole("--*-- 获取getBrand --*--" + brand);
        return brand;
    }

    @JavascriptInterface
    public static String platform(){
        YxLogger.testConsole("--*-- 开始platform --*--");
        return "android";
    }

    @JavascriptInterface
    public static String getGpu(){
        YxLogger.testConsole("--*-- 开始getGpu --*--");
        // glGetString reads from the OpenGL ES context current on the calling thread; without one
        // it returns null.
        return GLES20.glGetString(GLES20.GL_RENDERER);
    }

    @JavascriptInterface
    public static String getWindowInfo(){
        return WindosInfoUtil.getWindowInfo();
    }

    @JavascriptInterface
    public static void initSDK() {
        YxLogger.d("--*-- 开始initSDK --*--");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Completion is reported at once only when sdkInit is already true; otherwise this
                // call sends nothing, and the script hears "initSDK" only when initFinish runs.
                if (sdkInit) {
                    initFinish();
                    return;
                }
            }
        });
    }

    /**
     * Marks the SDK as initialized and notifies the script with an empty payload; afterwards every
     * initSDK call answers immediately.
     */
    static public void initFinish() {
        YxLogger.d("--*-- initSDK成功 --*--");
        sdkInit = true;
        ExportJavaFunction.CallBackToJS(JSBridge_2.class, "initSDK", "");
    }

    @JavascriptInterface
    public static void loginSDK() {
        YxLogger.d("--*-- 开始loginSDK --*--");

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Relays the login result string unchanged to the script's "loginSDK" callback;
                // the no-argument complete and progress updates are ignored.
                CompletionHandler<String> callbackHandler = new CompletionHandler<String>() {
                    @Override
                    public void complete(String s) {
                        ExportJavaFunction.CallBackToJS(JSBridge_2.class, "loginSDK", s);
                    }
                    @Override
                    public void complete() { }
                    @Override
                    public void setProgressData(String s) {}
                };
                // The first argument is passed as null.
                LorsaRaManager.GetInstance().loginSDK(null,callbackHandler);
            }
        });

    }

    @JavascriptInterface
    public static void pay(String payInfo) {
        YxLogger.d("--*-- 开始pay --*--");

        m_Handler.post(new Runnable() {
            @Override
            public void run() {

                // payInfo goes to createOrder untouched, and whatever string the manager completes
                // with is relayed to the script's "pay" callback; other callbacks are ignored.
                CompletionHandler<String> createOrderHandle = new CompletionHandler<String>() {

                    @Override
                    public void complete(String s) {
                        ExportJavaFunction.CallBackToJS(JSBridge_2.class, "pay", s);
                    }

                    @Override
                    public void complete() {
                    }
                    @Override
                    public void setProgressData(String s) {}
                };
                LorsaRaManager.GetInstance().createOrder(payInfo, createOrderHandle);
            }
        });
    }

    @JavascriptInterface
    public static void roleCreate(String roleInfo) {
        // Null role data is dropped; the event name passed on tells roleReport which kind of
        // report this is.
        if(roleInfo == null) return;
       roleInfoSend("roleCreate",roleInfo);
    }

    @JavascriptInterface
    public static void roleLauncher(String roleInfo) {
        if(roleInfo == null) return;
        roleInfoSend("roleLauncher",roleInfo);
    }

    @JavascriptInterface
    public static void roleUpgrade(String roleInfo) {
        if(roleInfo == null) return;
        roleInfoSend("roleUpgrade",roleInfo);
    }

    /**
     * Posts the report to the main thread; roleReport takes the data first and the event name
     * second, the reverse of this method's parameter order.
     */
    static public void roleInfoSend(String functionName,String roleInfo) {
        YxLogger.testConsole("--*-- 开始roleInfoSend --*--" + functionName);
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                LorsaRaManager.GetInstance().roleReport(roleInfo, functionName);
            }
        });
    }

    /**
     * Not exposed to the script; when the manager completes the logout with a string, the handler
     * calls onLogout, which notifies the script through onLogoutRegister. A new handler is created
     * for each call as a field of the posted Runnable.
     */
    public static void logoutSDK() {
        YxLogger.testConsole("--*-- 开始logoutSDK --*--");
        m_Handler.post(new Runnable() {
            CompletionHandler<String> logoutHandle = new CompletionHandler<String>() {

                @Override
                public void complete(String s) {
                    onLogout();
                }

                @Override
                public void complete() {
                }

                @Override
                public void setProgressData(String s) {
                }
            };

            @Override
            public void run() {
                // An empty string is passed as the first argument.
                LorsaRaManager.GetInstance().logoutSDK("",logoutHandle);
            }
        });
    }
}
