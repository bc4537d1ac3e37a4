// Stand-in for com.dolin.zap.entity.Level (the Zap logging library): levels in rising order, with their logcat priority.
package com.dolin.zap.entity;

import android.util.Log;

public enum Level {
    DEBUG(Log.DEBUG), INFO(Log.INFO), ERROR(Log.ERROR);
    public final int priority;

    Level(int priority) { this.priority = priority; }
}
