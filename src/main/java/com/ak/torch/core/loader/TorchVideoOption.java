/*
 * Immutable video playback options made through Builder, which defaults to autoplay on and sound
 * off; build copies the Builder's current values, so later Builder changes leave built options
 * alone.
 */
package com.ak.torch.core.loader;

/**
 * 视频广告播放选项：是否自动播放、是否有声
 */
public final class TorchVideoOption {
    private final boolean autoPlay;
    private final boolean sound;

    private TorchVideoOption(Builder builder) {
        this.autoPlay = builder.autoPlay;
        this.sound = builder.sound;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    public final boolean getSound() {
        return sound;
    }

    public static final class Builder {
        /**
         * Defaults used when the host sets nothing: play automatically, muted.
         */
        private boolean autoPlay = true;
        private boolean sound = false;

        public final Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public final Builder setSound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public final TorchVideoOption build() {
            return new TorchVideoOption(this);
        }
    }
}
