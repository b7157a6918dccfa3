package app.seller.common.core.base.bus.event;

/**
 * Posted on the event bus once the shop logo has changed; subscribers read the new logo from the
 * session.
 */
public class LogoUpdatedEvent {
}
