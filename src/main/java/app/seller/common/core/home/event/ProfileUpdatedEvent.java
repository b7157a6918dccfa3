package app.seller.common.core.home.event;

/**
 * Posted on the event bus once the seller's profile has changed; subscribers read the new values
 * from the session.
 */
public class ProfileUpdatedEvent {
}
