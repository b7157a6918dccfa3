/*
 * Callback interface with two methods, each handed a list of ConversationDO objects.
 */
package com.zalnotra.msg.ui.component.conversationlist;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.List;

public interface ConversationListener {

    void onGetData(List<ConversationDO> data);

    void onDeleteConversation(List<ConversationDO> data);
}
