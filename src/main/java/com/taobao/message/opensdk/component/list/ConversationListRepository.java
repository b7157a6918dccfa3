/*
 * Contract for a source of recent conversations, with enter and destroy hooks around its use.
 */
package com.taobao.message.opensdk.component.list;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.List;

public interface ConversationListRepository {

    void enter();

    void destroy();

    List<ConversationDO> getRecentConversation();


}
