package com.global.seller.center.business.message.component.quickreply;

import java.util.List;

/**
 * Told when the seller's quick replies have been loaded.
 */
public interface QuickReplyCallback {

    void onLoadQuickReplyList(List<String> quickReplies);
}
