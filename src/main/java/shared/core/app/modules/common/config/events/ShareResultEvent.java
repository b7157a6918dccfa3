package shared.core.app.modules.common.config.events;

/**
 * Posted on the event bus when a share through the system chooser has ended.
 */
public class ShareResultEvent {
}
