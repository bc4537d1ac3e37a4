/*
 * Stand-in for com.tencent.mmkv.MMKV (the served one needs Android native libraries): string key-values kept on disk,
 * one properties file per id under filesDir/mmkv, written on each change.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {

    private static File root;
    /** By file path, so a new root (a new app run in the same JVM) gets its own stores. */
    private static final Map<String, MMKV> instances = new HashMap<>();
    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (!file.exists()) return;
        try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String initialize(Context context) {
        root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    public static synchronized MMKV mmkvWithID(String id) {
        File file = new File(root, id + ".properties");
        return instances.computeIfAbsent(file.getPath(), path -> new MMKV(file));
    }

    public synchronized boolean encode(String key, String value) {
        values.setProperty(key, value);
        return save();
    }

    public synchronized String decodeString(String key) { return values.getProperty(key); }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        save();
    }

    /** null when empty, as the served one answers. */
    public synchronized String[] allKeys() {
        return values.isEmpty() ? null : values.stringPropertyNames().toArray(new String[0]);
    }

    private boolean save() {
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            values.store(writer, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
