package com.global.seller.center.business.message.component.autoreply;

/**
 * Gets the auto-reply settings the model fetched.
 */
public interface AutoReplyCallback {
    void onAutoReply(Object data);
}
