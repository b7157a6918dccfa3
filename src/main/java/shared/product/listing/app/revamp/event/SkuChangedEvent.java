package shared.product.listing.app.revamp.event;

/**
 * Posted on the EventBus when a SKU row's price, stock or special price is edited.
 */
public class SkuChangedEvent {
}
