// Stand-in for cn.yyxx.support.JsonUtils (the SDK maker's support library).
package cn.yyxx.support;

import org.json.JSONObject;

public class JsonUtils {

    public static boolean hasJsonKey(JSONObject json, String key) { return json.has(key); }
}
