/*
 * Callback reporting a status update's success, the resulting active flag and a message.
 */
package com.global.seller.center.business.freeshipping.freeshipping.callback;

public interface StatusUpdateCallback {
    void updateStatus(boolean success, boolean active, String msg);
}
