/*
 * Data source the presenter drives. enter() precedes paged queryMessage calls whose results reach
 * a callback, and getMessageList exposes the observable list the presenter mirrors into the view.
 */
package com.taobao.message.opensdk.component.msgflow;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.IEventHandler;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.dataprovider.IRecallCallback;

import java.util.List;

public interface MessageFlowRepository extends EventListener, IEventHandler {
    public void enter();

    /**
     * firstLoad true loads the first page, false an older one; results reach the listener's
     * onCache, onSuccess or onError with isNew.
     */
    public void queryMessage(boolean firstLoad, int size, GetResultCacheListener<List<Code>, Boolean> listener, String locateMessageId);

    /**
     * The presenter registers its binder on the list returned here once, in its constructor, so
     * later changes to that list reach the view.
     */
    public ObservableList<MessageDO> getMessageList();

    public void clearMessage();

    public void destory();

    public void removeMessages(List<Code> list);

    public void sendMessage(List<MessageDO> list, int datasourceType);

    /**
     * 全局事件开关
     * @param enable
     */
    public void enableGlobalEvent(boolean enable);

    /**
     * 撤回消息
     * @param messageCodeList
     */
    void recallMessages(List<Code> messageCodeList, @Nullable IRecallCallback iRecallCallback);

    void udpateMessage(List<MessageDO> list);
}
