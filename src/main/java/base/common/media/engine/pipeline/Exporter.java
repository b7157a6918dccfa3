package base.common.media.engine.pipeline;

/**
 * A session's media exporter.
 */
public interface Exporter {
}
