/*
 * Customisation point with no methods; it only marks the navigation slot.
 */
package com.zalnotra.msg.ui.open;

public interface INavigateCustomer extends IMessageCustomer {
}
