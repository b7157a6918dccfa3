package com.zalnotra.msg.ui.open;

/**
 * Marker for the customisation points that CustomerRegistry holds, one instance per interface.
 */
public interface IMessageCustomer {
}
