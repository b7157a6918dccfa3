package com.zalnotra.msg.ui.sendmessage;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

/**
 * Sends the messages the chat's actions build (text, photos, cards...).
 */
public interface SendMessageHandler {

    void onSendMessage(List<MessageDO> messageDOs);

    /** Messages already sent whose content changed. */
    void onUpdateMessage(List<MessageDO> messageDOList);
}
