// Stand-in for com.tencent.vasdolly.helper.ChannelReaderUtil (VasDolly, not served): reads the channel written into the installed APK.
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {

    /** The `META-INF/channel` entry, else the zip comment; null when neither holds one or the APK cannot be read. */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/channel");
            String channel = apk.getComment();
            if (entry != null) {
                try (InputStream in = apk.getInputStream(entry)) {
                    channel = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return channel == null || channel.trim().isEmpty() ? null : channel.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
