/*
 * Exposes the session (conversation) nodes of a message tree as an observable list of
 * ConversationDO. It does this by wrapping a NodeDataProvider filtered to session nodes and
 * mirroring its ContentNode list through an ObserverListBinder that unwraps each node's DO data.
 * Paging, refresh, read status, hooks, start and destroy are passed straight to that inner
 * provider, which is built in the constructor. Node and session update events from the inner
 * provider are relayed to one optional outer listener. Conversation deletion runs on the
 * TreeEngine registered under the same identifier, and its results are announced on that
 * identifier's EventChannelSupport.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.impl.ContentNodeBuilder;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.task.compute.remind.data.RemindClearData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionDataProvider implements EventListener,IDataProvider{

    private static String TAG = "WrapperDataProvider";
    /**
     * Written only by the binder registered in the constructor, which copies changes from
     * mNodeList; this is the list getObservableList hands out.
     */
    private ObservableList<ConversationDO> mMessageWrapperList = new ObservableArrayListEx<>();
    private NodeDataProvider mNodeDataProvider;
    private ObservableList<ContentNode> mNodeList;
    /**
     * Single outer listener that onEvent relays to; while it is null, relayed events are dropped.
     */
    private EventListener mEventListener;
    private TreeEngine mTreeEngine;
    private String mIdentifier;

    /**
     * 创建NodeDataProvider
     * @param identifier
     * @param IChatInfo
     * @param mode
     */
    public SessionDataProvider(String identifier, IChatInfo IChatInfo, int mode){
        // A DefalutScheduler is used when the caller supplies no scheduler.
        this(identifier,IChatInfo,mode,new DefalutScheduler());
    }


    /**
     * Announces deleted messages as a message-update event named "message_delete" on this
     * identifier's channel, with the models packed into content nodes by ContentNodeBuilder.
     */
    private void postDeleteMessageEvent(List<MessageModel> messageModels) {
        Event event = new Event();
        event.type = EventType.MessageChangedTypeUpdate.name();
        event.name = "message_delete";
        event.content = ContentNodeBuilder.assembleMessageList(messageModels);
        com.taobao.message.kit.core.Module.getInstance().get(EventChannelSupport.class, mIdentifier).postEvent(event);
    }

    public SessionDataProvider(String identifier, IChatInfo IChatInfo, int mode,
                               Scheduler scheduler){
        MessageLog.e(TAG,"NodeDataProvider()");
        mIdentifier = identifier;
        // Looked up once here by identifier; removeConversions runs its delete tasks on this
        // engine.
        mTreeEngine = com.taobao.message.kit.core.Module.getInstance().get(TreeEngine.class, mIdentifier);
        mNodeDataProvider = new NodeDataProvider(identifier,IChatInfo,mode,
                1,scheduler);
        // The filter keeps only session nodes, which is what lets convert below cast each node's
        // DO data to ConversationDO.
        mNodeDataProvider.setNodeFilter(new NodeChecker() {
            @Override
            public boolean check(ContentNode target) {
                return target.isSessionNode();
            }
        });
        // With this object as listener, the inner provider's events pass through onEvent, which
        // forwards only node and session updates.
        mNodeDataProvider.setEventListener(this);
        // Sets a starting replace flag; callers can change it later through replaceFlag.
        mNodeDataProvider.replaceFlag(0);
        mNodeList = mNodeDataProvider.getObservableList();
        // Every change to mNodeList is replayed onto mMessageWrapperList, with each node turned
        // into its ConversationDO by convert.
        mNodeList.addOnListChangedCallback(new ObserverListBinder<ContentNode,ConversationDO>(mNodeList,mMessageWrapperList) {
            @Override
            public ConversationDO convert(ContentNode contentNode) {
                return (ConversationDO)contentNode.getDoData();
            }
        });
    }

    public void addDataProviderHook(IDataProviderHook dataProviderHook){
        mNodeDataProvider.addDataProviderHook(dataProviderHook);
    }


    /**
     * 将所有的红点清零
     */
    public void clearUnReadSessions(GetResultListener<Void,Void> listener){
        mNodeDataProvider.clearUnReadSessions(listener);
    }

    public void destory(){
        mNodeDataProvider.destory();
    }

    public void enter() {

    }

    @Override
    public List<ContentNode> getDataList() {
        return mNodeDataProvider.getDataList();
    }

    public ObservableList<ConversationDO> getObservableList(){
        return mMessageWrapperList;
    }

    public void leave() {
    }


    /**
     * Cached results reach the caller only when its listener is itself a GetResultCacheListener,
     * while success and error reach any non-null listener. The inner call is made with false and
     * null as its last two arguments.
     */
    public void loadMore(final GetResultListener<List<Code>, Void> dataChangedListener) {
        mNodeDataProvider.loadMore(new GetResultCacheListener<List<Code>, Void>() {
            @Override
            public void onCache(List<Code> codes, Void aVoid) {
                // The instanceof test also rules out a null listener.
                if(dataChangedListener instanceof GetResultCacheListener) {
                    ((GetResultCacheListener) dataChangedListener).onCache(convertCode(codes), null);
                }
            }

            @Override
            public void onError(String code, String info, Void aVoid) {
                if(dataChangedListener !=null ){
                    dataChangedListener.onError(code,info,aVoid);
                }
            }

            @Override
            public void onSuccess(List<Code> codes, Void aVoid) {
                if(dataChangedListener!=null){
                    List<Code> list = convertCode(codes);
                    dataChangedListener.onSuccess(list, null);
                }
            }

            // Returns the list unchanged, null included, so callers see exactly the codes the
            // inner provider produced.
            private List<Code> convertCode(List<Code> codes){
                if (codes == null) {
                    return null;
                }
                return codes;
            }
        },false,null);
    }

    public void loadMoreSession(final GetResultListener<Void, Void> getResultListener) {
        mNodeDataProvider.loadMoreSession(getResultListener);
    }


    public void makeAllUnreadSessonsToReadStatus(GetResultListener<List<Code>,Void> listener){
        makeAllUnreadSessonsToReadStatus(null,listener);
    }


    /**
     * When the inner provider is null this returns without calling either callback. Otherwise
     * results are forwarded unchanged to a non-null listener, and a null code, as passed by the
     * one-argument overload, is handed on as is.
     */
    public void makeAllUnreadSessonsToReadStatus(Code code,final GetResultListener<List<Code>,Void> listener){
        if(mNodeDataProvider == null){
            return;
        }
        mNodeDataProvider.makeAllUnreadSessonsToReadStatus(code, new GetResultListener<List<Code>, Void>() {
            @Override
            public void onError(String code, String info, Void aVoid) {
                if(listener != null) {
                    listener.onError(code, info, aVoid);
                }
            }

            @Override
            public void onSuccess(List<Code> codes, Void aVoid) {
                if(listener!=null){
                    listener.onSuccess(codes,aVoid);
                }
            }
        });
    }

    /**
     * 返回传入的code
     * @return
     */
    private Code getCurrentNodeId(Code code){
        return code;
    }


    @Override
    public void notifyDataSetChanged(List<ContentNode> contentNodes) {
        mNodeDataProvider.notifyDataSetChanged(contentNodes);
    }

    /**
     * Only NodeChangedTypeUpdate and SessionChangedTypeUpdate are relayed; other event types are
     * dropped here.
     */
    @Override
    public void onEvent(Event<?> event) {
        if(EventType.NodeChangedTypeUpdate.name().equals(event.type) || EventType.SessionChangedTypeUpdate.name().equals(event.type)){
            if(mEventListener != null){
                mEventListener.onEvent(event);
            }
        }
    }

    public void refresh(GetResultListener<Void,Void> dataListener,boolean cache){
        mNodeDataProvider.refresh(dataListener,cache);
    }

    /**
     * Runs one task of type 10007 per conversation, keyed by that conversation's code. Each task
     * gets a fresh RemindClearData whose cursor map holds -1 under key 2 and the whole input list
     * under key 3. For three conversations, three tasks run and three "session_delete" events are
     * posted, each carrying only the nodes its own task returned. Errors are passed to the
     * listener with 0 as the third argument.
     */
    public void removeConversions(List<ConversationDO> conversationDos, final GetResultListener listener){
        for (int i = 0; i < conversationDos.size(); i++) {
            ConversationDO lastDo = conversationDos.get(i);
            RemindClearData data = new RemindClearData();
            Map<Integer,Object> map = new HashMap<Integer,Object>(1);
            data.setCursorMap(map);
            map.put(2, -1L);
            map.put(3, conversationDos);
            Task task = Task.obtain(10007, lastDo.code, data);
            mTreeEngine.execute(task, new TaskObserver<ContentNode>() {
                public int count = 0;
                // Each observer has its own list, so nodes from one conversation's task never mix
                // with another's.
                public List<ContentNode> contentNodes = new ArrayList<>();

                @Override
                public void onCompleted() {
                    // Posts a SessionChangedTypeUpdate "session_delete" event tagged
                    // "conversation_delete_item". It carries the collected nodes, which may be an
                    // empty list if the task returned none.
                    Event<List<ContentNode>> event = new Event<>();
                    event.type = EventType.SessionChangedTypeUpdate.name();
                    event.name = "session_delete";
                    event.content = contentNodes;
                    event.arg1 = "conversation_delete_item";
                    com.taobao.message.kit.core.Module.getInstance().get(EventChannelSupport.class, mIdentifier).postEvent(event);
                }

                @Override
                public void onError(String s, String s1, Object o) {
                    if(listener != null){
                        listener.onError(s,s1,0);
                    }
                }

                @Override
                public void onData(ContentNode o, DataInfo dataInfo) {
                    // Null results are skipped, so the posted event holds only real nodes.
                    if (o == null) {
                        return;
                    }
                    List<ContentNode> nodes = new ArrayList<ContentNode>();
                    nodes.add(o);
                    contentNodes.add(o);
                }
            }, CallContext.obtain(mIdentifier));
        }
    }

    public void removeDataProviderHook(IDataProviderHook dataProviderHook){
        mNodeDataProvider.removeDataProviderHook(dataProviderHook);
    }

    public void replaceFlag(int replaceFlag){
        mNodeDataProvider.replaceFlag(replaceFlag);
    }

    public void reverse(boolean reverse){
        mNodeDataProvider.reverse(reverse);
    }

    public void setEventListener(EventListener eventListener){
        this.mEventListener = eventListener;
    }

    public void setLoadingType(NodeDataProvider.LoadingDataType loadingType){
        mNodeDataProvider.setLoadingDataType(loadingType);
    }

    public void setPagingMode(int pagingMode){
        mNodeDataProvider.setPagingMode(pagingMode);
    }

    /**
     * Delegates to the inner provider; any nodes it adds reach getObservableList through the
     * binder.
     */
    public void start(){
        mNodeDataProvider.start();
    }

}
