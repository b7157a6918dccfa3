/*
 * Tap variant of DXEventWidget; it inherits listener forwarding without adding any behavior.
 */
package pelrito.event;

public class TapEventWidget extends DXEventWidget {
}
