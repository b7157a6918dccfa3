package app.seller.center.common.home.event;

/** EventBus event asking the home widgets that subscribe to it to reload. */
public class RefreshEvent {
}
