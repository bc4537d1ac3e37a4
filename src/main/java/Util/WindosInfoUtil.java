/*
 * Describes the screen as a JSON string, read from the system display metrics instead of any
 * activity.
 */
package Util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class WindosInfoUtil {
    /**
     * The screen's size in pixels and its density, e.g. {"width":1080,"height":2340,"density":2.75}.
     */
    public static String getWindowInfo() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        JSONObject json = new JSONObject();
        try {
            json.put("width", metrics.widthPixels).put("height", metrics.heightPixels)
                    .put("density", metrics.density);
        } catch (JSONException e) {
            // On failure the JSON is still returned, holding only the keys already put, for
            // example "{}".
            YxLogger.e("getWindowInfo error", e);
        }
        return json.toString();
    }
}
