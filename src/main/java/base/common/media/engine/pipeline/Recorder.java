package base.common.media.engine.pipeline;

/**
 * A session's media recorder.
 */
public interface Recorder {
}
