/*
 * Shows one conversation's messages as an observable list of MessageDO and runs message operations
 * on that conversation. A NodeDataProvider loads the conversation's content nodes, and an
 * ObserverListBinder mirrors each node into MessageDO form, noting which node code belongs to
 * which message code. Send, update, remove, recall and reminder clearing first resolve the
 * conversation node code through getNodeCode, then run a Task on the TreeEngine registered under
 * the identifier. Changes to the on-screen list run through the Scheduler. Outcomes go to the
 * optional event listener and to chain monitoring. Events from the node provider come back through
 * onEvent and are filtered before being forwarded.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.engine.TreeExecutor;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.platform.task.compute.remind.data.RemindClearData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts node-level data to message-level data: callers see MessageDO objects and message codes,
 * while tree tasks and the node provider work on ContentNode and node codes.
 */
public class MessageDataProvider implements EventListener, IDataProvider {
    private Scheduler mScheduler;
    private NodeDataProvider mNodeDataProvider;
    /**
     * Owned by mNodeDataProvider; the binder listens to it, so every change here is mirrored into
     * mMessageWrapperList.
     */
    private ObservableList<ContentNode> mNodeList;
    private ObserverListBinder<ContentNode, MessageDO> observerListBinder;
    /**
     * The list handed to callers by getObservableList; update, remove, recall and
     * removeMessageFromScreen scan it by messageCode to find targets.
     */
    private ObservableList<MessageDO> mMessageWrapperList = new ObservableArrayListEx<>();
    /**
     * Key used to look up the TreeEngine and EventChannelSupport modules and to build each
     * CallContext, so all tree work stays within one account scope.
     */
    private String mIdentifier;
    /**
     * Optional receiver of every event this class produces or forwards; each post checks it for
     * null, so leaving it unset only silences notifications.
     */
    private EventListener mEventListener;
    /**
     * Filled by the binder's convert as nodes arrive; loadMore reads it to turn node codes into
     * message codes, and a node code never converted maps to null.
     */
    private Map<Code, Code> mNodeCode2WrapperCodeMap = new HashMap<>();

    /**
     * Same as the four-argument constructor but with a new DefalutScheduler for list changes.
     */
    public MessageDataProvider(String identifier, IChatInfo chatInfo, int appendNewMode) {
        this(identifier, chatInfo, appendNewMode, new DefalutScheduler());
    }

    public MessageDataProvider(String identifier, IChatInfo chatInfo, int appendNewMode, Scheduler scheduler) {
        this.mIdentifier = identifier;
        this.mScheduler = scheduler;
        // The node provider does the loading and paging; this class only converts and forwards.
        mNodeDataProvider = new NodeDataProvider(identifier, chatInfo, appendNewMode, 2, scheduler);
        // Only message nodes whose parent is this provider's own conversation node are kept, so
        // nodes from other conversations or non-message nodes never reach the list.
        mNodeDataProvider.setNodeFilter(new NodeChecker() {
            @Override
            public boolean check(ContentNode node) {
                return node.isMessageNode() && node.getParentCode().equals(mNodeDataProvider.getNodeCode());
            }
        });
        // Registering itself here is how node-provider events reach onEvent and get filtered
        // before going to mEventListener.
        mNodeDataProvider.setEventListener(this);
        mNodeDataProvider.replaceFlag(2);

        // The list must be fetched after the provider is fully set up, because the binder below
        // attaches to this exact instance.
        mNodeList = mNodeDataProvider.getObservableList();
        observerListBinder = new ObserverListBinder<ContentNode, MessageDO>(mNodeList, mMessageWrapperList) {
            @Override
            public MessageDO convert(ContentNode contentNode) {
                // Non-message or null nodes map to null, so the mirrored list may hold null
                // entries for them.
                if (contentNode != null && contentNode.isMessageNode()) {
                    MessageDO messageDO = (MessageDO) contentNode.getDoData();
                    if (messageDO != null) {
                        // Records the node-to-message code pair as a side effect of conversion;
                        // loadMore depends on this having run for each loaded node.
                        mNodeCode2WrapperCodeMap.put(contentNode.getNodeCode(), messageDO.messageCode);
                    }
                    return messageDO;
                }
                return null;
            }
        };
        // Without this callback the MessageDO list would never follow changes to the node list.
        mNodeList.addOnListChangedCallback(observerListBinder);

    }

    /**
     * Marks the conversation's reminders as cleared by running a reminder-clear task on the tree.
     * The call is fire-and-forget: only monitoring sees the result.
     */
    private void clearRemind() {
        // The chain id links the node-code lookup, the task and its timing into one monitored
        // chain.
        final String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);
        // The conversation node code is resolved asynchronously; the task can only be built once
        // it arrives.
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(final String s, final String s1, Void aVoid) {
                if (!TextUtils.isEmpty(chainId)) {
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_clear_reminder", false, s, "Get Node Fail:" + s1, chainId);
                }
            }

            @Override
            public void onSuccess(final Code code, Void aVoid) {
                // The clear request carries a single-entry cursor map; its key and value are fixed
                // here and are not computed from the list.
                RemindClearData clearData = new RemindClearData();
                Map<Integer, Object> cursorMap = new HashMap<>(1);
                clearData.setCursorMap(cursorMap);
                cursorMap.put(2, -1L);
                final Task task = Task.obtain(100002, code, clearData);
                task.setTaskId(chainId);
                // If no TreeEngine is registered for this identifier, the clear is skipped
                // silently, with no error tracked.
                TreeExecutor engine = (TreeEngine) Module.getInstance().get(TreeEngine.class, mIdentifier);
                if (engine == null) {
                    return;
                }
                engine.execute(task, new TaskObserver() {
                    @Override
                    public void onData(Object o, DataInfo dataInfo) {

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        // The task id is the chain id, which may be empty; tracking is skipped in
                        // that case so no unlinked record is made.
                        if (null != task && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_clear_reminder", false, s, s1, task.getTaskId());
                        }

                    }

                    @Override
                    public void onCompleted() {
                        if (null != task && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainCostTime("constant_clear_reminder", task.getTaskId());
                        }
                    }


                }, CallContext.obtain(mIdentifier));

            }
        });

    }

    /**
     * Tells the listener that a deletion finished; only true is ever passed in this class, once
     * the list has been refreshed.
     */
    private void postDeleteMessageEvent(boolean success) {
        Event<Boolean> event = new Event<>();
        event.type = EventType.MessageChangedTypeDelete.name();
        event.name = "message_delete";
        event.content = success;
        if (mEventListener != null) {
            mEventListener.onEvent(event);
        }
    }

    /**
     * Counterpart of postDeleteMessageEvent for updates; fired after update's refresh.
     */
    private void postUpdateMessageEvent(boolean success) {
        Event<Boolean> event = new Event<>();
        event.type = EventType.MessageChangedTypeUpdate.name();
        event.name = "message_udate";
        event.content = success;
        if (mEventListener != null) {
            mEventListener.onEvent(event);
        }
    }

    /**
     * Broadcasts the nodes touched by a delete or recall so session summaries can refresh. It goes
     * both to the identifier's shared event channel and to the local listener. A null or empty
     * list posts nothing.
     */
    private void postUpdateSessionSummary(List<ContentNode> contentNodes) {
        if (contentNodes != null && !contentNodes.isEmpty()) {
            Event<List<ContentNode>> event = new Event<>();
            event.type = EventType.SessionChangedTypeUpdate.name();
            event.name = "updateSessionSummary";
            event.content = contentNodes;
            ((EventChannelSupport) Module.getInstance().get(EventChannelSupport.class, mIdentifier)).postEvent(event);
            // The local listener gets the same event object that was sent on the channel.
            if (mEventListener != null) {
                mEventListener.onEvent(event);
            }
        }

    }

    /**
     * No-op hook kept for callers; entering or leaving a chat changes no state here.
     */
    public void enter() {

    }

    public void leave() {

    }

    /**
     * Tears down the node provider, then clears reminders; the clear still resolves the node code
     * through the provider after destory has been called on it.
     */
    public void destory() {
        mNodeDataProvider.destory();
        clearRemind();
    }

    /**
     * Starts loading and clears reminders at once, so opening the chat marks it read.
     */
    public void start() {
        mNodeDataProvider.start();
        clearRemind();
    }

    /**
     * Loads another page through the node provider and reports message codes instead of node
     * codes. Both cached and final results are translated through mNodeCode2WrapperCodeMap.
     */
    public void loadMore(final GetResultListener<List<Code>, Void> listener, String scene) {
        // Start time for the pull-duration metric, which is reported only on success.
        final long begin = System.currentTimeMillis();
        mNodeDataProvider.loadMore(new GetResultCacheListener<List<Code>, Void>() {
            @Override
            public void onCache(List<Code> codeList, Void aVoid) {
                // Cached results reach the caller only if it also implements
                // GetResultCacheListener; a plain listener sees only onError and onSuccess.
                if (listener instanceof GetResultCacheListener) {
                    ((GetResultCacheListener) listener).onCache(convertCode(codeList), null);
                }
            }

            @Override
            public void onError(String code, String info, Void aVoid) {
                if (listener != null) {
                    listener.onError(code, info, aVoid);
                }
            }

            @Override
            public void onSuccess(List<Code> codeList, Void aVoid) {
                if (listener != null) {
                    listener.onSuccess(convertCode(codeList), null);
                }
                // Reported even when the caller's listener is null.
                ImMonitorTrackUtil.trackIMSdkMessagePull("im_monitor_dimen_message_pull_all", System.currentTimeMillis() - begin);
            }

            // Keeps order and size. For example, node codes [n1, n2] where only n1 has been
            // converted become [m1, null]. A null input stays null.
            private List<Code> convertCode(List<Code> codeList) {
                if (codeList == null) {
                    return null;
                }
                List<Code> codes = new ArrayList<>();
                for (Code code : codeList) {
                    codes.add(mNodeCode2WrapperCodeMap.get(code));
                }
                return codes;
            }
        }, true, scene);
    }

    /**
     * Returns node-level data, not the MessageDO list.
     */
    @Override
    public List<ContentNode> getDataList() {
        return mNodeDataProvider.getDataList();
    }

    /**
     * Pushes changed content of messages already on screen through the tree, then refreshes the
     * node list with the nodes the tree returns. Messages not on screen are dropped before the
     * task.
     */
    public void update(List<MessageDO> list) {
        // Null or empty input returns at once, with no node lookup and no event.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Obtained on the calling thread and captured for the later tree call.
        final CallContext context = CallContext.obtain(mIdentifier);
        final List<Integer> indexs = new ArrayList<>();
        final List<MessageModel> converts = new ArrayList<>();

        for (MessageDO messageDO : list) {
            // Each incoming message is matched by messageCode against the messages on screen, and
            // only the first match counts. The model sent to the tree is built from the incoming
            // message.
            for (int i = 0; i < mMessageWrapperList.size(); i++) {
                MessageDO data = mMessageWrapperList.get(i);
                // Codes are compared by equals on the incoming messageCode, so an incoming message
                // with a null messageCode throws here.
                if (messageDO.messageCode.equals(data.messageCode)) {

                    indexs.add(i);
                    converts.add(MessageConverter.convertMessageDOToMessage(messageDO));
                    break;
                }
            }
        }

        // Even if nothing matched, the task is still built, with an empty content list.
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(final String s, final String s1, Void aVoid) {
                // Failures only surface in debug builds; in release the update is dropped with
                // nothing logged.
                if (Env.isDebug()) {
                    throw new IllegalStateException(s + ": " + s1);
                }
            }

            @Override
            public void onSuccess(final Code code, Void aVoid) {
                // The content list holds the converted incoming messages, in the order they
                // matched.
                EventNodeData eventNodeData = new EventNodeData<>();
                eventNodeData.setType(2);
                eventNodeData.setContentList(converts);
                Task task = Task.obtain(13, code, eventNodeData);
                // With no engine for this identifier the update stops here and no event is posted.
                TreeExecutor treeExecutor = (TreeEngine) Module.getInstance().get(TreeEngine.class, mIdentifier);
                if (treeExecutor == null) {
                    return;
                }
                treeExecutor.execute(task, new TaskObserver<List<ContentNode>>() {
                    @Override
                    public void onData(final List<ContentNode> nodes, DataInfo dataInfo) {
                        // Tree results arrive on the engine's thread; list changes are sent to the
                        // scheduler so the observable lists change where the UI expects.
                        mScheduler.run(new BaseMsgRunnable() {
                            @Override
                            public void execute() {
                                // An empty or null node batch causes no refresh and no update
                                // event.
                                if (nodes != null && !nodes.isEmpty()) {
                                    mNodeDataProvider.updateData(nodes);
                                    mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                                        @Override
                                        public void notifyDataSetChanged() {
                                            postUpdateMessageEvent(true);

                                        }
                                    });
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                }, context);
            }

        });
    }

    /**
     * Deletes messages in two phases: first from the screen by index, then from the tree. The
     * session summary is posted once the tree task completes.
     */
    public void remove(List<Code> list) {
        final String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);
        final CallContext context = CallContext.obtain(mIdentifier);
        final List<Integer> indexs = new ArrayList<>();
        final List<MessageModel> deleteMessages = new ArrayList<>();
        Code parentCode = null;
        // A code not found on screen is skipped; only found messages are removed or sent to the
        // tree.
        for (Code code : list) {
            for (int i = 0; i < mMessageWrapperList.size(); i++) {
                MessageDO data = mMessageWrapperList.get(i);
                if (code.equals(data.messageCode)) {

                    indexs.add(i);
                    deleteMessages.add(MessageConverter.convertMessageDOToMessage(data));
                    // The last matched message wins, so with mixed conversations the tree task
                    // uses the conversation code of the final match.
                    parentCode = data.conversationCode;
                    break;
                }
            }
        }

        //先在ui上显示出来，再走tree逻辑
        mScheduler.run(new BaseMsgRunnable() {
            @Override
            public void execute() {
                // The indexes are positions in mMessageWrapperList, gathered in the order of the
                // input codes, not sorted.
                mNodeDataProvider.removeDataByIndex(indexs);
                mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                    @Override
                    public void notifyDataSetChanged() {
                        postDeleteMessageEvent(true);
                    }
                });
            }
        });
        // With no matches, the tree task targets the root IM node instead of a conversation.
        final Code finalParentCode = (parentCode == null) ? NodeConstant.IM_NODE_CODE : parentCode;
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(final String s, final String s1, Void aVoid) {
                if (Env.isDebug()) {
                    throw new IllegalStateException(s + ": " + s1);
                }
                if (!TextUtils.isEmpty(chainId)) {
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_delete_message", false, s, s1, chainId);
                }

            }

            @Override
            public void onSuccess(final Code code, Void aVoid) {
                EventNodeData eventNodeData = new EventNodeData<>();
                eventNodeData.setType(2);
                eventNodeData.setContentList(deleteMessages);
                // The task targets the messages' parent conversation code, not the code resolved
                // by getNodeCode, which only gates the call.
                Task task = Task.obtain(5, finalParentCode, eventNodeData);
                task.setTaskId(chainId);
                // A missing engine ends the tree phase; the screen removal above has already been
                // scheduled and still runs.
                if (Module.getInstance().get(TreeEngine.class, mIdentifier) == null) {
                    return;
                }
                Module.getInstance().get(TreeEngine.class, mIdentifier).execute(task, new TaskObserver<List<ContentNode>>() {
                    // Holds the latest batch reported by the tree, used for the session summary on
                    // completion.
                    public List<ContentNode> delNode = new ArrayList<>();

                    @Override
                    public void onData(List<ContentNode> contentNodes, DataInfo dataInfo) {
                        if (contentNodes != null) {
                            // Each batch replaces the last one rather than adding to it.
                            delNode.clear();
                            delNode.addAll(contentNodes);
                        }

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if (null != task && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_delete_message", false, s, s1, task.getTaskId());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (null != task && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainCostTime("constant_delete_message", task.getTaskId());
                        }
                        // Posted even after an error; an empty delNode posts nothing.
                        postUpdateSessionSummary(delNode);
                    }


                }, context);
            }

        });
    }

    /**
     * Passes an explicit node batch straight to the node provider's refresh.
     */
    @Override
    public void notifyDataSetChanged(List<ContentNode> nodes) {
        mNodeDataProvider.notifyDataSetChanged(nodes);
    }

    /**
     * Hooks attach to the node provider, so they see node-level data before it is mirrored into
     * MessageDO form.
     */
    public void addDataProviderHook(IDataProviderHook hook) {
        mNodeDataProvider.addDataProviderHook(hook);
    }

    public void removeDataProviderHook(IDataProviderHook hook) {
        mNodeDataProvider.removeDataProviderHook(hook);
    }

    /**
     * Forwarded unchanged; the mode value is read only by the node provider.
     */
    public void setAppendNewMode(int appendNewPosition) {
        mNodeDataProvider.setAppendNewMode(appendNewPosition);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Entries are produced by the binder; callers should treat it as read-only, since writes here
     * do not reach the node list.
     */
    public ObservableList<MessageDO> getObservableList() {
        return mMessageWrapperList;
    }

    /**
     * Adds or updates outgoing messages through the tree. The list must not be empty, because the
     * first element's conversation code is read. The items' conversationCode fields are changed in
     * place.
     */
    public void send(@NonNull List<MessageDO> list, final int statusType) {
        final String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);

        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(final String code, final String info, Void aVoid) {
                MessageLog.e("MessageDataProvider", code, info);
                ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_send_message", false, code, info, chainId);

            }

            @Override
            public void onSuccess(final Code code, Void aVoid) {
                final CallContext context = CallContext.obtain(mIdentifier);
                // Messages without a conversation get the resolved node code; messages that
                // already have one keep it for now.
                for (MessageDO item : list) {
                    if (item.conversationCode == null) {
                        item.conversationCode = code;
                    }
                }

                // With no engine registered the send stops silently; only the node lookup failure
                // is tracked.
                final TreeEngine treeEngine = (TreeEngine) Module.getInstance().get(TreeEngine.class, mIdentifier);
                if (treeEngine == null) {
                    return;
                }
                // The first message's conversation code is looked up in the tree. If a node exists
                // there, its code replaces conversationCode on every message, so all messages
                // share the first one's conversation.
                Node node = treeEngine.getTree().getNode(list.get(0).conversationCode);
                if (node != null && node.getNodeCode() != null) {
                    for (MessageDO item : list) {
                        item.conversationCode = node.getNodeCode();
                    }
                }
                final AddMessageData data = new AddMessageData();
                data.setMessages(MessageConverter.listConvertMessageDOToMessage(list));
                data.setType(statusType);
                // The resolved node code is the task target, while the messages carry their own
                // conversation codes.
                final Task task = Task.obtain(8, code, data);
                task.setTaskId(chainId);
                treeEngine.execute(task, new TaskObserver<List<ContentNode>>() {
                    // Marks that the first batch has been added; volatile so later scheduler
                    // runnables see the write.
                    private volatile List<ContentNode> sendNode = null;

                    @Override
                    public void onData(final List<ContentNode> addData, DataInfo dataInfo) {
                        // Tree results are applied on the scheduler, matching other list changes.
                        mScheduler.run(new BaseMsgRunnable() {
                            @Override
                            public void execute() {
                                if (addData != null) {
                                    // With statusType 0, the first batch is inserted as new data;
                                    // later batches, or any batch when statusType is not 0, update
                                    // existing nodes instead. For example, a send reporting twice
                                    // inserts on the first call and updates on the second.
                                    if (sendNode == null && statusType == 0) {
                                        sendNode = addData;
                                        boolean ret = mNodeDataProvider.addData(addData, FetchType.FetchTypeNew);
                                        // A failed insert only throws in debug builds; in release
                                        // the refresh below still runs.
                                        if (!ret && Env.isDebug()) {
                                            throw new IllegalStateException("NodeDataProvider.addData failed");
                                        }
                                    } else {
                                        mNodeDataProvider.updateData(addData);
                                    }
                                    mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                                        @Override
                                        public void notifyDataSetChanged() {
                                            // The refresh itself runs whether or not a listener is
                                            // set; only the event is skipped.
                                            if (mEventListener == null) return;
                                            Event<List<MessageDO>> event = new Event<>();
                                            List<MessageDO> doList = new ArrayList<>();
                                            for (ContentNode n:addData) {
                                                // Nodes whose entity is not a MessageModel are left
                                                // out of the event content, so the event list can be
                                                // shorter than the batch.
                                                if (n.getEntityData() != null && n.getEntityData() instanceof MessageModel) {
                                                    doList.add(MessageConverter.convertMessageToMessageDO((MessageModel) n.getEntityData(),mIdentifier));
                                                }
                                            }
                                            event.content = doList;
                                            event.type = EventType.MessageChangedTypeUpdate.name();
                                            event.name = "update_send_message_event_name";
                                            mEventListener.onEvent(event);
                                        }
                                    });

                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        MessageLog.e("MessageDataProvider", s, s1);
                        ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_send_message", false, s, s1, task.getTaskId());
                    }

                    @Override
                    public void onCompleted() {
                        MessageLog.i("MessageDataProvider", "sendOnComplete");
                        if (null != task && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainCostTime("constant_send_message", task.getTaskId());
                        }

                    }
                }, context);
            }

        });

    }

    /**
     * Filters node-provider events. New-message events from sync are converted to MessageDO form.
     * Update, external-update, locate and search-loading events are forwarded as they are.
     * Everything else is dropped.
     */
    @Override
    public void onEvent(final Event<?> event) {
        // Both the type and the name must match; a new-message event with any other name falls
        // through to the checks below and is dropped.
        if (TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) && TextUtils.equals(event.name, "newMessageFromSync")) {
            List<ContentNode> contentNodes = (List<ContentNode>) event.content;
            if (contentNodes != null && !contentNodes.isEmpty()) {
                // A null or empty node list forwards nothing.
                CallContext.obtain(mIdentifier);
                List<MessageDO> doList = new ArrayList<>();
                for (ContentNode n : contentNodes) {
                    if (n.getEntityData() != null && n.getEntityData() instanceof MessageModel) {
                        doList.add(MessageConverter.convertMessageToMessageDO((MessageModel) n.getEntityData(), mIdentifier));
                    }
                }
                // Keeps the original type and name, so listeners can match it the same way as the
                // node event.
                Event<List<MessageDO>> newEvent = Event.obtain(event.type, event.name, doList);
                if (mEventListener != null) {
                    mEventListener.onEvent(newEvent);
                }
            }
        } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeUpdate.name())
                || EventType.ExternalMessageChangedTypeUpdate.name().equals(event.type)) {
            // Forwarded unchanged, still holding node-level content.
            if (mEventListener != null) {
                mEventListener.onEvent(event);
            }
        } else if (TextUtils.equals("message_locate_event", event.name)) {
            // Matched by name only, whatever the type.
            if (mEventListener != null) {
                mEventListener.onEvent(event);
            }
        } else if (TextUtils.equals("message_search_loading_event", event.name)) {
            if (mEventListener != null) {
                mEventListener.onEvent(event);
            }
        }

    }

    /**
     * Asks the server to recall the messages. Only after a 200 result are they removed from the
     * screen and the tree. The callback may be null.
     */
    public void recall(@NonNull final List<Code> messageCodes, @Nullable final IRecallCallback callback) {
        recallRemoteMsg(messageCodes, new IWorkThreadResultListener() {

            @Override
            public void onResult(int i, Map<String, Object> map) {
                // Any other result code counts as failure and leaves the messages in place.
                if (i == 200) {
                    removeMessageFromScreen(messageCodes);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Sends the recall request for messages found on screen. If the code list is empty or none is
     * on screen, it returns before the request, so the listener and any recall callback are never
     * called.
     */
    private void recallRemoteMsg(List<Code> codes, IResultListener resultListener) {
        // A null list is treated like an empty one.
        if (codes == null || codes.size() == 0) {
            return;
        }
        String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);
        CallContext.obtain(mIdentifier);
        List<Integer> indexs = new ArrayList<>();
        List<MessageModel> deleteMessages = new ArrayList<>();
        // Same first-match lookup as remove, but only the models are used below.
        for (Code code : codes) {
            for (int i = 0; i < mMessageWrapperList.size(); i++) {
                MessageDO data = mMessageWrapperList.get(i);
                if (code.equals(data.messageCode)) {
                    indexs.add(i);
                    deleteMessages.add(MessageConverter.convertMessageDOToMessage(data));
                    break;
                }
            }
        }

        // No on-screen match means no request at all.
        if (deleteMessages.size() == 0) {
            return;
        }
        // The endpoint name is read from the configured remote API table under a fixed key.
        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("im_chat_recall_message");
        HashMap<String, Object> data = new HashMap<>();
        data.put("apiVersion", "1.0");
        data.put("apiName", apiName);
        data.put("needEcode", true);
        data.put("needSession", true);
        data.put("requestMode", "post");
        JSONObject jsonObject = new JSONObject();
        // Only the first matched message's session and message ids are sent. For example,
        // recalling [a, b] with both on screen sends a's ids alone.
        jsonObject.put("sessionViewId", (deleteMessages.get(0)).getSessionId());
        jsonObject.put("messageId", (deleteMessages.get(0)).getMessageId());
        jsonObject.put("accessToken", Env.getMtopAccessToken());
        jsonObject.put("accessKey", Env.getMtopAccessKey());
        data.put("requestData", jsonObject.toJSONString());

        // The listener is called by the connection when the request finishes; this method returns
        // at once.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(data, resultListener);
    }

    /**
     * Removes recalled messages from the screen, then from the tree, and returns the models found.
     * Codes not on screen are skipped.
     */
    private List<MessageModel> removeMessageFromScreen(List<Code> codes) {
        String chainId = MsgKitMonitor.getChainId();
        MsgKitMonitor.putMonitorInCache(chainId);
        CallContext.obtain(mIdentifier);
        List<MessageModel> deleteMessages = new ArrayList<>();
        // As in remove, the last matched message's conversation code is used for the tree task.
        Code parentCode = null;
        for (Code code : codes) {
            for (int i = 0; i < mMessageWrapperList.size(); i++) {
                MessageDO data = mMessageWrapperList.get(i);
                if (code.equals(data.messageCode)) {

                    deleteMessages.add(MessageConverter.convertMessageDOToMessage(data));
                    parentCode = data.conversationCode;
                    break;
                }
            }
        }

        //从屏幕上删除消息
        final List<MessageModel> finalDeleteMessages = deleteMessages;
        // Screen removal runs only if something matched, but the tree phase below runs either way.
        if (finalDeleteMessages.size() > 0) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    // Removal here goes by matching data rather than by index.
                    mNodeDataProvider.removeData(new ArrayList<ContentNode>(finalDeleteMessages));
                    mNodeDataProvider.notifyDataSetChanged(new RefreshToAdapter() {
                        @Override
                        public void notifyDataSetChanged() {
                            postDeleteMessageEvent(true);
                        }
                    });
                }
            });
        }

        // With no matches the tree task targets the root IM node.
        final Code finalParentCode = (parentCode == null) ? NodeConstant.IM_NODE_CODE : parentCode;
        // Starts right after scheduling the screen removal, without waiting for it.
        removeNodeChain(finalDeleteMessages, finalParentCode);
        return deleteMessages;

    }

    /**
     * Runs the tree-side deletion for recalled messages and posts the session summary when it
     * completes. Task failures are tracked as recall failures.
     */
    private void removeNodeChain(final List<MessageModel> deleteMessages, Code parentCode) {
        String chainId = MsgKitMonitor.getChainId();
        final CallContext context = CallContext.obtain(mIdentifier);
        // Also handles null for direct callers; from removeMessageFromScreen it is never null.
        final Code finalParentCode = (parentCode == null) ? NodeConstant.IM_NODE_CODE : parentCode;
        mNodeDataProvider.getNodeCode(new GetResultListener<Code, Void>() {

            @Override
            public void onSuccess(final Code code, Void aVoid) {
                EventNodeData eventNodeData = new EventNodeData<>();
                eventNodeData.setType(2);
                eventNodeData.setContentList(deleteMessages);
                // As in remove, the parent code targets the task; the resolved node code only
                // gates the call.
                final Task task = Task.obtain(7, finalParentCode, eventNodeData);
                task.setTaskId(chainId);
                if (Module.getInstance().get(TreeEngine.class, mIdentifier) == null) {
                    return;
                }
                Module.getInstance().get(TreeEngine.class, mIdentifier).execute(task, new TaskObserver<List<ContentNode>>() {
                    // Latest tree batch, replaced on each onData and posted as the session summary
                    // on completion.
                    public List<ContentNode> delNode = new ArrayList<>();

                    @Override
                    public void onData(List<ContentNode> contentNodes, DataInfo dataInfo) {
                        if (contentNodes != null) {
                            delNode.clear();
                            delNode.addAll(contentNodes);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        if (null != task && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_recall_message", false, s, s1, task.getTaskId());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (null != task && !TextUtils.isEmpty(task.getTaskId())) {
                            ImMonitorTrackUtil.trackChainCostTime("constant_recall_message", task.getTaskId());
                        }
                        // An empty batch posts nothing.
                        postUpdateSessionSummary(delNode);

                    }
                }, context);
            }

            @Override
            public void onError(final String s, final String s1, Void aVoid) {
                // In debug builds this throws before tracking, so the failure is only tracked in
                // release builds, and under the delete-message label.
                if (Env.isDebug()) {
                    throw new IllegalStateException(s + ": " + s1);
                }
                if (!TextUtils.isEmpty(chainId)) {
                    ImMonitorTrackUtil.trackChainSuccessOrFailRate("constant_delete_message", false, s, s1, chainId);
                }
            }

        });
    }

}
