/*
 * Click variant of DXEventWidget; it inherits listener forwarding without adding any behavior.
 */
package pelrito.event;

public class ClickEventWidget extends DXEventWidget {
}
