// Stand-in for the taopai media engine's player settings (an outside engine no registry serves): what a player
// decodes and how much it buffers, as set on the builder.
package media.engine.pipeline.playback.config;

public class PlayerConfig {
    public final boolean audioEnabled;
    public final boolean videoEnabled;
    public final long minBufferUs;
    public final long maxBufferUs;

    private PlayerConfig(Builder builder) {
        audioEnabled = builder.audioEnabled;
        videoEnabled = builder.videoEnabled;
        minBufferUs = builder.minBufferUs;
        maxBufferUs = builder.maxBufferUs;
    }

    public static class Builder {
        private boolean audioEnabled;
        private boolean videoEnabled;
        private long minBufferUs;
        private long maxBufferUs;

        public Builder setAudioEnabled(boolean enabled) {
            audioEnabled = enabled;
            return this;
        }

        public Builder setVideoEnabled(boolean enabled) {
            videoEnabled = enabled;
            return this;
        }

        public Builder setBufferRange(long minUs, long maxUs) {
            minBufferUs = minUs;
            maxBufferUs = maxUs;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
