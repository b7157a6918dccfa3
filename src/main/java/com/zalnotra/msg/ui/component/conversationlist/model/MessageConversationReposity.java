/*
 * Wraps a single SessionDataProvider that the constructor creates, sets to reverse order and
 * starts; every other method forwards to that provider. The repository owns the provider from
 * construction until destroy. Callers read the live observable list, attach an event listener, and
 * drive paging through refresh and loadMoreSession.
 */
package com.zalnotra.msg.ui.component.conversationlist.model;

import androidx.databinding.ObservableList;

import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.NodeDataProvider;
import com.taobao.message.platform.dataprovider.SessionDataProvider;

import java.util.List;

/**
 * The account's recent conversations, backed by one SessionDataProvider. Its session update events
 * go to the listener set through setEventListener.
 */
public class MessageConversationReposity {

    public final SessionDataProvider dataProvider;

    public MessageConversationReposity(String identifier, IChatInfo chatInfo) {
        dataProvider = new SessionDataProvider(identifier, chatInfo, 0);
        // Latest conversation first (sticky ones before the rest).
        dataProvider.reverse(true);
        // Called after reverse, so the provider starts with the reversed order already set.
        dataProvider.start();
    }

    /** The same live list for the repository's life. */
    public ObservableList<ConversationDO> getRecentConversation() {
        return dataProvider.getObservableList();
    }

    public void setEventListener(EventListener listener) {
        dataProvider.setEventListener(listener);
    }

    public void enter() {
        dataProvider.enter();
    }

    public void setLoadingType(NodeDataProvider.LoadingDataType loadingType) {
        dataProvider.setLoadingType(loadingType);
    }

    /**
     * The listener is a raw GetResultListener, so the forwarded call is unchecked; the warning is
     * suppressed here.
     */
    @SuppressWarnings("unchecked")
    public void refresh(GetResultListener listener, boolean sync) {
        dataProvider.refresh(listener, sync);
    }

    public void loadMoreSession(GetResultListener<Void, Void> listener) {
        dataProvider.loadMoreSession(listener);
    }

    public void removeConversions(List<ConversationDO> conversations, GetResultListener listener) {
        dataProvider.removeConversions(conversations, listener);
    }

    public void destroy() {
        // Ends the provider started in the constructor; nothing in this class starts it again.
        dataProvider.destory();
    }
}
