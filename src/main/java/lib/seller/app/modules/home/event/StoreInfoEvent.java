package lib.seller.app.modules.home.event;

/**
 * Posted on the event bus after the shop's name, id, logo and page were refreshed from the store
 * query.
 */
public class StoreInfoEvent {
}
