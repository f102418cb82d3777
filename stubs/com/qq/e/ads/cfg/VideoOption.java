// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.cfg;

public final class VideoOption {
    private final int autoPlayPolicy; // 0 仅 WiFi, 1 总是, 2 从不

    private VideoOption(int policy) {
        autoPlayPolicy = policy;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static final class Builder {
        private int policy;

        public Builder setAutoPlayPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        /**
         * Ignored in this stub; the real builder keeps the muted flag.
         */
        public Builder setAutoPlayMuted(boolean muted) {
            return this; // 替身不出声
        }

        public VideoOption build() {
            return new VideoOption(policy);
        }
    }
}
