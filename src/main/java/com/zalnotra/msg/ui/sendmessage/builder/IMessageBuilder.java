/*
 * Builds one MessageDO, the kind that SendMessageHandler.onSendMessage takes in a list.
 */
package com.zalnotra.msg.ui.sendmessage.builder;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

public interface IMessageBuilder {

    MessageDO build();
}
