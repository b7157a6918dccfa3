/*
 * Declares a final class with no members, so it holds no constants.
 */
package app.eventbus.support;

public final class EventBusConstants {
}
