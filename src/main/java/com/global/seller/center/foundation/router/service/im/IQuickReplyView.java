/*
 * Display callback handed to IMessageService.loadQuickReplyData to show quick-reply texts.
 */
package com.global.seller.center.foundation.router.service.im;

import java.util.List;

public interface IQuickReplyView {
    void showQuickReplyList(List<String> data);
}
