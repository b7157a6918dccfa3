package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.MessageActionState;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

/**
 * @description service层消息接口基础service
 */

public interface BaseMessageService extends EventChannelSupport{

    /**
     * 批量更新数据
     *
     * @param messageList
     * @param getResultListener
     * @param callContext
     */
    @Deprecated
    void updateMessageList(List<MessageDO> messageList, GetResultListener<List<MessageActionState>, Object> getResultListener, CallContext callContext);
}
