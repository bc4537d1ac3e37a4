// Stand-in for com.dolin.zap.entity.Config (the Zap logging library): the settings Zap.initialize reads.
package com.dolin.zap.entity;

public class Config {

    public Level logcatLevel = Level.INFO;
    public boolean recordEnable;
    public Level recordLevel = Level.INFO;
    public int overdueDay;

    /** Compression and the size limit are taken but not acted on: the stand-in keeps plain daily files. */
    public static class Builder {
        private final Config config = new Config();

        public Builder setLogcatLevel(Level level) {
            config.logcatLevel = level;
            return this;
        }

        public Builder setRecordEnable(boolean enable) {
            config.recordEnable = enable;
            return this;
        }

        public Builder setRecordLevel(Level level) {
            config.recordLevel = level;
            return this;
        }

        public Builder setCompressEnable(boolean enable) { return this; }

        public Builder setOverdueDay(int days) {
            config.overdueDay = days;
            return this;
        }

        public Builder setFileSizeLimitDay(int limit) { return this; }
        public Config create() { return config; }
    }
}
