package notificationfilter;

import notification.BlacklistNotificationFilter;

/**
 * No notification for a message whose sender the seller has blocked.
 */
public class BlockedAccountFilter extends BlacklistNotificationFilter {
}
