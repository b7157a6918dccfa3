// The taopai media engine's player (an outside engine no registry serves; written here as it builds on the
// tree's MediaPlayer2): with no engine in the build it plays nothing. It keeps its source, settings, position and
// rate, reports the active and playing state it is set to, and tells its callbacks of seeks and state changes.
package media.engine.pipeline.player.audio;

import com.taobao.taopai.media.MediaPlayer2;

import media.engine.pipeline.playback.config.PlayerConfig;

public class AudioPlayer extends MediaPlayer2 {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PLAYING = 2;

    private PlayerConfig config;
    private String source;
    private int position;
    private float playbackRate = 1f;
    private boolean active;
    private boolean playing;
    private boolean muted;
    private boolean looping;

    public void setConfiguration(PlayerConfig config) {
        this.config = config;
    }

    public void setSource(String path) {
        source = path;
        position = 0;
    }

    public void setActive(boolean active) {
        int pre = getState();
        this.active = active;
        notifyIfChanged(pre);
    }

    public void setPlaying(boolean playing) {
        int pre = getState();
        this.playing = playing;
        notifyIfChanged(pre);
    }

    private int getState() {
        return !active ? STATE_IDLE : playing ? STATE_PLAYING : STATE_ACTIVE;
    }

    private void notifyIfChanged(int pre) {
        int post = getState();
        if (post != pre) {
            notifyStateChanged(pre, post);
        }
    }

    public int getCurrentPosition() {
        return position;
    }

    public void seekTo(int timeMs) {
        position = timeMs;
        notifySeekComplete();
    }

    public boolean isSeeking() {
        return false;
    }

    public float getPlaybackRate() {
        return playbackRate;
    }

    public void setPlaybackRate(float rate) {
        playbackRate = rate;
    }

    public void close() {
        setActive(false);
        playing = false;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return getState() == STATE_PLAYING;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public void setAudioMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
