/*
 * Stand-in for cn.yyxx.support.PropertiesUtils (the SDK maker's support library): reads a settings file from
 * assets on each call. Layout: plain `section.KEY=value` lines, e.g. `qs_game.QS_APP_ID=1001`; a missing key is "".
 */
package cn.yyxx.support;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesUtils {

    public static String getValue4Properties(Context context, String file, String section, String key)
            throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(context.getAssets().open(file), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties.getProperty(section + "." + key, "");
    }
}
