package base.common.media.engine.pipeline;

/**
 * A session's media recorder.
 */
public interface Recorder {
    /** 0 while idle (no recording under way). */
    int getState();
}
