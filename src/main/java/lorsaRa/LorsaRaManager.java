/*
 * Turns the game's bridge calls into QSGameSdk calls. Each public method parses its argument with
 * org.json, fills a QSChargeInfo or QSRoleInfo and calls the SDK on JSBridge_2.mMainActivity;
 * initSDK is the one exception and takes its activity directly. Each SDK result comes back through
 * a callback built by answer, which completes the handler once per result, so
 * JSBridge_2.mMainActivity must be set before any login, charge, role or logout call.
 */
package lorsaRa;

import JSBridge.JSBridge_2;
import Util.CompletionHandler;
import Util.YxLogger;

import android.app.Activity;
import android.content.res.Configuration;

import cn.elrero.gamesdk.QSGameSdk;
import cn.elrero.gamesdk.base.entity.QSChargeInfo;
import cn.elrero.gamesdk.base.entity.QSRoleInfo;
import cn.elrero.gamesdk.base.internal.IImplCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's glue to the SDK: turns the game's JSON (keys named as the SDK's fields, amount in fen)
 * into the SDK's entities and answers with {"code":..,"msg":..}; a successful login adds the login
 * data as "data".
 */
public class LorsaRaManager {
    private static final LorsaRaManager INSTANCE = new LorsaRaManager();

    public static LorsaRaManager GetInstance() {
        return INSTANCE;
    }

    public void initSDK(Activity activity, CompletionHandler<String> handler) {
        // Only ORIENTATION_LANDSCAPE counts as landscape; every other orientation passes false to
        // the SDK.
        boolean landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        QSGameSdk.INSTANCE.init(activity, landscape, answer(handler, false));
    }

    /**
     * The first argument is not read; login runs on the stored main activity, and answer gets
     * loginData true so a successful login carries its data.
     */
    public void loginSDK(Object unused, CompletionHandler<String> handler) {
        QSGameSdk.INSTANCE.login(JSBridge_2.mMainActivity, answer(handler, true));
    }

    /**
     * Absent keys become empty strings through optString, and a missing or non-numeric amount
     * becomes 0 through optInt. For example {"amount":600,"roleId":"r1"} charges 600 with every
     * other field empty; a payload that is not a JSON object goes to the catch.
     */
    public void createOrder(String payInfoJson, CompletionHandler<String> handler) {
        try {
            JSONObject json = new JSONObject(payInfoJson);
            QSChargeInfo info = new QSChargeInfo();
            info.setCpOrderId(json.optString("cpOrderId"));
            info.setProductId(json.optString("productId"));
            info.setProductName(json.optString("productName"));
            info.setAmount(json.optInt("amount"));
            info.setRoleId(json.optString("roleId"));
            info.setRoleName(json.optString("roleName"));
            info.setRoleLevel(json.optString("roleLevel"));
            info.setRoleGender(json.optString("roleGender"));
            info.setServerNo(json.optString("serverNo"));
            info.setServerName(json.optString("serverName"));
            info.setBalance(json.optString("balance"));
            info.setPower(json.optString("power"));
            info.setVipLevel(json.optString("vipLevel"));
            QSGameSdk.INSTANCE.charge(JSBridge_2.mMainActivity, info, answer(handler, false));
        } catch (JSONException e) {
            // A parse failure answers in the same shape as an SDK failure: code -1 with the
            // exception text, and a null message becomes "null".
            answer(handler, false).onResult(-1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * No answer goes back to the game from here; parse errors are only logged.
     */
    public void roleReport(String roleInfoJson, String functionName) {
        try {
            JSONObject json = new JSONObject(roleInfoJson);
            QSRoleInfo info = new QSRoleInfo();
            info.setRoleId(json.optString("roleId"));
            info.setRoleName(json.optString("roleName"));
            info.setRoleLevel(json.optString("roleLevel"));
            info.setRoleGender(json.optString("roleGender"));
            info.setServerNo(json.optString("serverNo"));
            info.setServerName(json.optString("serverName"));
            info.setBalance(json.optString("balance"));
            info.setPower(json.optString("power"));
            info.setVipLevel(json.optString("vipLevel"));
            info.setRoleCTime(json.optString("roleCTime"));
            info.setRoleLevelMTime(json.optString("roleLevelMTime"));
            info.setExt(json.optString("ext"));
            Activity activity = JSBridge_2.mMainActivity;
            // functionName picks the SDK report; a name other than these three is parsed and then
            // ignored.
            switch (functionName) {
                case "roleCreate":
                    QSGameSdk.INSTANCE.roleCreate(activity, info);
                    break;
                case "roleLauncher":
                    QSGameSdk.INSTANCE.roleLauncher(activity, info);
                    break;
                case "roleUpgrade":
                    QSGameSdk.INSTANCE.roleUpgrade(activity, info);
                    break;
            }
        } catch (JSONException e) {
            YxLogger.e("roleReport error", e);
        }
    }

    public void logoutSDK(String unused, CompletionHandler<String> handler) {
        QSGameSdk.INSTANCE.logout(JSBridge_2.mMainActivity, answer(handler, false));
    }

    /**
     * Each SDK result becomes {"code":code,"msg":msg}; for example a charge failure (-1, "x") is
     * answered as {"code":-1,"msg":"x"}.
     */
    private static IImplCallback answer(CompletionHandler<String> handler, boolean loginData) {
        return (code, msg) -> {
            JSONObject json = new JSONObject();
            try {
                json.put("code", code);
                // With loginData set and code 0, msg must hold a JSON object, which moves under
                // "data" while msg goes out empty: (0, {"account":"a"}) gives
                // {"code":0,"msg":"","data":{"account":"a"}}. If msg is not JSON, the exception is
                // logged and the game gets code 0 and an empty msg, with no data.
                if (loginData && code == 0) {
                    json.put("msg", "").put("data", new JSONObject(msg));
                } else {
                    json.put("msg", msg);
                }
            } catch (JSONException e) {
                YxLogger.e("answer error", e);
            }
            // Outside the try, so the game is answered even when building the JSON failed.
            handler.complete(json.toString());
        };
    }
}
