/*
 * Adapts a MessageDataProvider to the MessageFlowRepository contract, so the message flow can
 * page, send, remove, recall and update messages through one object. The constructor builds and
 * starts the provider, registers this object as its event listener, and keeps the provider's
 * observable list, which getMessageList returns. Provider events pass through onEvent to whichever
 * listener setEventListener stored last. The status hook is attached in enter and detached in
 * destory, so it is only active between those two calls.
 */
package app.chat.ui;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.IDataProviderHook;
import com.taobao.message.platform.dataprovider.IRecallCallback;
import com.taobao.message.platform.dataprovider.MessageDataProvider;
import com.taobao.message.platform.dataprovider.MessageStatusDataProviderHook;

import java.util.List;

public class DataProviderMessageRepository implements MessageFlowRepository {
    public MessageDataProvider dataProvider;
    public IChatInfo chatInfo;

    public IDataProviderHook dataProviderHook;
    public EventListener listener;
    public ObservableList<MessageDO> messageList;

    /**
     * The provider and the status hook are both built from the same targetId, and the hook wraps
     * the provider created here.
     */
    public DataProviderMessageRepository(String targetId, IChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        dataProvider = new MessageDataProvider(targetId, chatInfo, 0);
        dataProvider.setAppendNewMode(1);
        // Set before start(), so events the provider raises from start onward are routed to
        // onEvent.
        dataProvider.setEventListener(this);
        dataProvider.start();
        messageList = dataProvider.getObservableList();
        dataProviderHook = new MessageStatusDataProviderHook(dataProvider, targetId);
    }

    @Override
    public void queryMessage(boolean isNext, int limit, GetResultCacheListener<List<Code>, Boolean> cacheListener, String nextCursor) {
        // loadMore takes only the callback and the cursor. isNext is passed back as the
        // transparent value of every callback, so the caller can tell which page request a result
        // answers. With a null cacheListener, success, error and cache results are all dropped.
        dataProvider.loadMore(new GetResultCacheListener<List<Code>, Void>() {
            @Override
            public void onSuccess(List<Code> data, Void transparentData) {
                GetResultListener resultListener = cacheListener;
                if (resultListener != null) {
                    resultListener.onSuccess(data, isNext);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Void transparentData) {
                GetResultListener resultListener = cacheListener;
                if (resultListener != null) {
                    resultListener.onError(errorCode, errorMessage, isNext);
                }
            }

            @Override
            public void onCache(List<Code> data, Void transparentData) {
                if (cacheListener != null) {
                    cacheListener.onCache(data, isNext);
                }
            }
        }, nextCursor);
    }

    @Override
    public void sendMessage(List<MessageDO> messageDOList, int createMode) {
        dataProvider.send(messageDOList, createMode);
    }

    @Override
    public void removeMessages(List<Code> messageCodeList) {
        dataProvider.remove(messageCodeList);
    }

    @Override
    public void recallMessages(List<Code> messageCodeList, @Nullable IRecallCallback recallCallback) {
        dataProvider.recall(messageCodeList, recallCallback);
    }

    @Override
    public void udpateMessage(List<MessageDO> messageDOList) {
        dataProvider.update(messageDOList);
    }

    @Override
    public void clearMessage() {

    }

    @Override
    public void destory() {
        // The provider is destroyed first, then the hook added in enter is detached from it.
        dataProvider.destory();
        dataProvider.removeDataProviderHook(dataProviderHook);
    }

    @Override
    public void enter() {
        dataProvider.enter();
        dataProvider.addDataProviderHook(dataProviderHook);
    }

    @Override
    public void enableGlobalEvent(boolean b) {

    }

    @Override
    public void setEventListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public void onEvent(Event<?> event) {
        // Events that arrive before setEventListener, or after it was given null, are dropped.
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public ObservableList<MessageDO> getMessageList() {
        return messageList;
    }

}
