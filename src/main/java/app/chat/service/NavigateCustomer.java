package app.chat.service;

import com.zalnotra.msg.ui.open.INavigateCustomer;

/**
 * The default navigate customer; the interface has no members of its own.
 */
public class NavigateCustomer implements INavigateCustomer {
}
