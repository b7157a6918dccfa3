/*
 * Scroll variant of DXEventWidget; it inherits listener forwarding without adding any behavior.
 */
package pelrito.event;

public class ScrollEventWidget extends DXEventWidget {
}
