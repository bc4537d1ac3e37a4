/*
 * Stand-in for com.dolin.zap.Zap (the Zap logging library): lines at or above the logcat level go to logcat, at or
 * above the record level to filesDir/zap/<yyyy-MM-dd>.log; initialize deletes files older than the overdue days.
 */
package com.dolin.zap;

import android.app.Application;
import android.util.Log;

import com.dolin.zap.entity.Config;
import com.dolin.zap.entity.Level;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Zap {

    private static Config config;
    private static File dir;

    public static void initialize(Application application, Config config) {
        Zap.config = config;
        dir = new File(application.getFilesDir(), "zap");
        dir.mkdirs();
        long oldest = System.currentTimeMillis() - config.overdueDay * 86_400_000L;
        for (File file : dir.listFiles()) {
            if (file.lastModified() < oldest) file.delete();
        }
    }

    public static void i(String tag, Object msg) { log(Level.INFO, tag, msg); }
    public static void d(String tag, Object msg) { log(Level.DEBUG, tag, msg); }
    public static void e(String tag, Object msg) { log(Level.ERROR, tag, msg); }

    private static synchronized void log(Level level, String tag, Object msg) {
        String text = String.valueOf(msg);
        if (level.compareTo(config.logcatLevel) >= 0) Log.println(level.priority, tag, text);
        if (!config.recordEnable || level.compareTo(config.recordLevel) < 0) return;
        Date now = new Date();
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + text + "\n");
        } catch (IOException e) {
            Log.e("Zap", "cannot record to " + file, e);
        }
    }
}
