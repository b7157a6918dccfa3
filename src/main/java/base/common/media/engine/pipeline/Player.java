package base.common.media.engine.pipeline;

/**
 * A session's media player.
 */
public interface Player {
}
