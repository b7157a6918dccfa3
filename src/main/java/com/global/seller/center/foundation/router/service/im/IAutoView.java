/*
 * Display callback handed to IMessageService.loadAutoReplyMessage to show auto-reply data.
 */
package com.global.seller.center.foundation.router.service.im;

public interface IAutoView {
    void showAutoReply(Object data);
}
