package conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ObservableList;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.msg.ui.component.conversationlist.ConversationListener;
import com.zalnotra.msg.ui.component.conversationlist.model.MessageConversationReposity;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.opensdk.component.list.ConversationListView;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.NodeDataProvider;
import com.taobao.message.platform.dataprovider.ObservableArrayListEx;
import com.taobao.message.platform.dataprovider.ObserverListBinder;

import java.util.List;

import sessiontag.ColorTagMatcher;

/**
 * Mirrors the repository's recent-conversation list into an observable list, pushes view updates
 * onto the main thread and announces load states through local broadcasts.
 */
public class ConversationListPresenter implements BasePresenter, EventListener {

    public String accountId;
    public MessageConversationReposity repository;
    public ConversationListView view;

    public ObservableList<ConversationDO> conversations;
    public ObserverListBinder<ConversationDO, ConversationDO> binder;
    public NodeDataProvider.LoadingDataType loadingType = NodeDataProvider.LoadingDataType.Refreshing;
    public Handler handler;
    public IChatInfo chatInfo;
    public Context context;
    public ConversationListener listener;

    public ConversationListPresenter(String accountId, ConversationListView view) {
        this(accountId, view, NodeConstant.IM_NODE_CODE);
    }

    /**
     * The code selects the message node; the two-argument constructor uses the IM node. The
     * handler is bound to the main looper, so posted work always runs on the UI thread.
     */
    public ConversationListPresenter(String accountId, ConversationListView view, Code code) {
        MessageLog.d("ConversationListPresenter","ConversationListPresenter()");
        this.view = view;
        this.conversations = new ObservableArrayListEx<>();
        this.accountId = accountId;
        this.chatInfo = new DefaultChatInfo(code,accountId);
        this.handler = new Handler(Looper.getMainLooper());
        // Must run last, because the repository is built from accountId and chatInfo.
        initRepository();
    }

    @Override
    public void destory() {
        this.repository.destroy();
    }

    public final void startReceiving() {
        sendBroadcast2("message_fragment_msg_receiving");
        // The load-end broadcast follows 10 s (10 * 1000 ms) after "receiving", whatever the load
        // outcome.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast2("message_fragment_msg_load_end");
            }
        }, 10 * 1000);
    }

    public ObservableList<ConversationDO> getConversations() {
        return conversations;
    }

    /**
     * 返回的值大于0, 有未读
     * 返回的值小于0, 未读被屏蔽，返回的数值是被屏蔽掉的未读数
     */
    public int getUnreadCount() {
        // Muted unread counts are reported only when no unmuted unread exist. Example: unmuted 3
        // and 2 with muted 4 give 5; muted 4 alone gives -4; no unread gives 0.
        int main = 0;
        int other = 0;
        if(conversations == null) {
            return 0;
        }
        for(ConversationDO conversation : conversations) {
            // Null entries in the list are skipped instead of failing.
            if(conversation == null) {
                continue;
            }
            // remindType 0 counts as unmuted; any other value counts as muted.
            if(conversation.remindType == 0) {
                main = main + conversation.nonReadNumber;
            } else {
                other = other + conversation.nonReadNumber;
            }
        }
        if(main > 0) {
            return main;
        }
        if(other > 0) {
           return -other;
        }
        return 0;
    }

    public final void initRepository() {
        repository = new MessageConversationReposity(accountId,chatInfo);
        // Copies each repository item into conversations. convert attaches the color tag to the
        // same object and returns it, so both lists hold the same instances.
        binder = new ObserverListBinder<ConversationDO, ConversationDO>(repository.getRecentConversation(), conversations) {
            @Override
            public ConversationDO convert(ConversationDO conversationDO) {
                conversationDO.colorTagInfo = ColorTagMatcher.findColorTag(conversationDO);
                return conversationDO;
            }
        };
        // Without this callback, later repository changes would not reach conversations.
        repository.getRecentConversation().addOnListChangedCallback(binder);
        // This presenter receives the repository's updateSession and updateFolder events.
        repository.setEventListener(this);
    }

    @Override
    public void start() {
        repository.enter();
    }

    public void loadMore() {
        // Both outcomes refresh the view on the main thread, broadcast load end and hand the
        // current list to the listener.
        GetResultListener<Void,Void> loadMoreListener = new GetResultListener<Void, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void aVoid) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        view.notifyDataSetChanged();
                        view.completeRefresh();
                        sendBroadcast2("message_fragment_msg_load_end");
                        if (listener!=null){
                            MessageLog.d("ConversationListPresenter", "loadMore.onError");
                            listener.onGetData(getConversations());
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Void aVoid, Void aVoid2) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        view.notifyDataSetChanged();
                        view.completeLoadMore();
                        sendBroadcast2("message_fragment_msg_load_end");
                        if (listener != null){
                            MessageLog.d("ConversationListPresenter", "loadMore.onSuccess");
                            listener.onGetData(getConversations());
                        }
                    }
                });
            }
        };
        repository.loadMoreSession(loadMoreListener);
    }

    public void refresh(NodeDataProvider.LoadingDataType loadingType, boolean sync) {
        // The repository is told only when the loading type actually changes.
        if(loadingType != this.loadingType) {
            this.loadingType = loadingType;
            repository.setLoadingType(loadingType);
        }

        MessageLog.i("ConversationListPresenter", "下拉Sync节点");

        // With sync, the receiving broadcast goes out now and its timed load-end broadcast 10 s
        // later.
        if (sync){
            startReceiving();
        }

        GetResultListener<Object,Void> loadMoreListener = new GetResultListener<Object, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void result) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        view.notifyDataSetChanged();
                        view.completeRefresh();
                        if (listener!=null){
                            MessageLog.d("ConversationListPresenter","refresh, onError");
                            listener.onGetData(getConversations());
                        }
                        sendBroadcast2("message_fragment_msg_load_end");
                    }
                });
            }

            @Override
            public void onSuccess(Object o, Void aVoid) {
                // No load-end broadcast is sent on success. With sync, the one scheduled by
                // startReceiving follows after 10 s.
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        view.notifyDataSetChanged();
                        view.completeRefresh();
                        if(listener != null){
                            MessageLog.d("ConversationListPresenter","refresh, onSuccess");
                            listener.onGetData(getConversations());
                        }
                    }
                });
            }
        };

        repository.refresh(loadMoreListener,sync);
    }

    public void removeConversations(final List<ConversationDO> conversations) {
        // An error is only logged. On success the listener receives the list passed in, not a list
        // read back from the repository.
        repository.removeConversions(conversations, new GetResultListener() {
            @Override
            public void onError(String errorCode, String errorMsg, Object data) {
                MessageLog.e("ConversationListPresenter","removeConversions error, " + errorCode + ", " + errorMsg);
            }

            @Override
            public void onSuccess(Object data, Object extra) {
                MessageLog.d("ConversationListPresenter","removeConversions success");
                if (listener != null){
                    listener.onDeleteConversation(conversations);
                }
            }
        });
    }

    public final void postToMain(Runnable runnable) {
        postDelayedOnMain(runnable, 0);
    }

    public final void postDelayedOnMain(Runnable runnable, long delay) {
        // On the main thread the runnable runs at once and the delay is ignored; from any other
        // thread it is posted to the main handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.handler.postDelayed(runnable, delay);
        }
    }

    public final void sendBroadcast2(String action) {
        // Broadcasts are dropped silently until setContext supplies a context.
        if(context == null)
            return;
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(Event<?> event) {
        // Only session and folder updates refresh the view; all other events are ignored.
        if("updateSession".equals(event.name) || "updateFolder".equals(event.name)){
            this.view.notifyDataSetChanged();
            if (listener != null) {
                MessageLog.d("ConversationListPresenter", "onEvent:" + event.name);
                listener.onGetData(getConversations());
            }
        }
    }

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }
}
