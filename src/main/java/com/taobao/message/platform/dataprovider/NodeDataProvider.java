/*
 * Keeps an in-memory list of content nodes (messages when nodeType is 2, sessions when it is 1)
 * for the tree named by mIdentifier, and keeps that list in step with the TreeEngine and the
 * EventChannelSupport. The loading methods first resolve the parent Code through IChatInfo. On
 * mScheduler they then build a ListData request and run a numbered Task. A TaskObserver processor
 * filters each returned batch, stores it in DataManager and reports Codes after
 * DataManager.notifyDataSetChanged runs its callback. mLoadingDataFlag stops loadMore,
 * loadMoreSession and refresh from overlapping. start registers a NodeEventListener that adds,
 * removes or updates nodes as events arrive, and destory unregisters it.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.engine.TreeExecutor;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NodeDataProvider implements IDataProvider {
    private static final String TAG  = "NodeDataProvider";
    /*用于判断是否第一次load more*/
    volatile boolean mFirstFlag = true;
    /**
     * Chooses the processor in getProcessor: 0 gives RemotePriorityDataProcessor and any other
     * value gives LocalPriorityDataProcessor; refresh ignores it.
     */
    private int mMode = 0;
    /**
     * Set before a load starts and cleared in that load's success and error callbacks; volatile
     * because those callbacks can run on threads other than the caller's.
     */
    volatile boolean mLoadingDataFlag = false;
    /**
     * Copied into the ListData of every loadMore, loadMoreSession and refresh request.
     */
    int mPagingMode = 0;
    /**
     * A CopyOnWriteArrayList, so addData, updateData and destory can iterate over it while hooks
     * are added or removed without a ConcurrentModificationException.
     */
    private List<IDataProviderHook> mDataProviderHooks;
    /**
     * Receives events forwarded by NodeEventListener, the UI events sent by sendEvent, and the
     * update event from notifyDataSetChanged(List); null means these go nowhere.
     */
    private EventListener mOutEventListener;
    /**
     * Non-null only between start and destory; start also uses it to avoid registering twice.
     */
    private EventListener mGlobalEventListener;
    String mIdentifier;
    /**
     * Every change to DataManager made by the loaders and the event handlers is posted through
     * this scheduler.
     */
    Scheduler mScheduler;
    /**
     * Sent as the filter option of every request; the session event handlers also use it to decide
     * whether a changed session is added or removed.
     */
    LoadingDataType mLoadingDataType = LoadingDataType.Refreshing;
    /*2代表消息节点，1代表会话*/
    private int nodeType;
    private IChatInfo mChatInfo;
    /**
     * Nodes that fail this check are dropped from loaded batches and from event content; null lets
     * every node through.
     */
    private NodeChecker mFilter;
    private DataManager mDataManager;
    /**
     * Decides which nodes can serve as the paging anchor passed to getOldData; when it is null,
     * isIndexNode accepts every node.
     */
    private NodeChecker mIndexChecker;


    private void testLog(String tag, List<ContentNode> list) {
    }

    /**
     * @param nodeType 节点类型
     */
    public NodeDataProvider(String identifier, IChatInfo chatInfo, int mode, int nodeType, Scheduler scheduler) {
        MessageLog.d(TAG, "NodeDataProvider");
        mIdentifier = identifier;
        mChatInfo = chatInfo;
        mMode = mode;
        this.nodeType = nodeType;
        mScheduler = scheduler;
        // A null scheduler falls back to a new DefalutScheduler, so mScheduler is never null after
        // construction.
        if(scheduler == null) {
            mScheduler = new DefalutScheduler();
        }
        mDataProviderHooks = new CopyOnWriteArrayList<>();
        // DataManager is keyed by the same identifier that is used to look up the TreeEngine and
        // the EventChannelSupport.
        mDataManager = new DataManager(identifier);
    }

    /**
     * Wraps mIndexChecker so that the anonymous NodeCheckers passed to getOldData read the checker
     * current at the time of the call, not the one set when the loader was created.
     */
    private boolean isIndexNode(ContentNode node) {
        if(mIndexChecker != null) {
            return mIndexChecker.check(node);
        }
        return true;
    }

    /**
     * A new processor is made for each request because each one holds its own result list and
     * invokeOnComplete flag, and these must not be shared between loads.
     */
    private TaskObserver<ListResult> getProcessor(GetResultListener<List<Code>, Void> listener) {
        if(mMode == 0) {
            return new RemotePriorityDataProcessor(listener);
        }else if(mMode == 1) {
            return new LocalPriorityDataProcessor(listener);
        }else{
            return new LocalPriorityDataProcessor(listener);
        }
    }

    /**
     * Differs from the base class only for remote batches: these can clear the list first, and,
     * unlike processData, it does not sort the batch before building the Codes.
     */
    public class RemotePriorityDataProcessor extends BaseDataProcessor {

        public RemotePriorityDataProcessor(GetResultListener<List<Code>, Void> listener) {
            super(listener);
        }

        @Override
        public List<Code> processLoadMoreRemote(List<ContentNode> dataList) {
            // Example: the first loadMore after construction gets a remote page of 20 nodes.
            // mFirstFlag is still true, so the list is emptied and then holds those 20. Once any
            // load has reported success, later remote pages are appended instead.
            if(mFirstFlag) {
                mDataManager.clearData();
            }
            testLog("RemotePriority.processLoadMoreRemote", dataList);
            // The Codes are built from the filtered dataList, not from the list the hooks return
            // inside addData, so a hook that drops nodes does not change this return value.
            addData(dataList, FetchType.FetchTypeOld);
            List<Code> codeList = new ArrayList<>();
            for(ContentNode nodeItem : dataList) {
                codeList.add(nodeItem.getNodeCode());
            }
            return codeList;
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }

    /**
     * Used only by refresh. Clearing waits for the first batch, so the old list stays in place
     * until new data is actually processed.
     */
    public class RefreshDataProcessor extends LocalPriorityDataProcessor {
        /**
         * Flipped to false by the first batch, so later batches of the same refresh append instead
         * of clearing again.
         */
        public volatile boolean isFirstLoading = true;
        public RefreshDataProcessor(GetResultListener<List<Code>, Void> listener) {
            super(listener);
        }

        @Override
        public List<ContentNode> onProcessData(List<ContentNode> data) {
            if(isFirstLoading) {
                mDataManager.clearData();
            }
            isFirstLoading = false;
            return super.onProcessData(data);
        }
    }

    /**
     * Receives ListResult batches from the TreeEngine and handles each one on mScheduler: filter,
     * store, then report Codes through the listener. onCompleted reports success only when no
     * batch arrived at all.
     */
    public abstract class BaseDataProcessor implements TaskObserver<ListResult> {

        public GetResultListener<List<Code>, Void> listener = null;
        /**
         * Set to false by the first onData, so onCompleted does not call onSuccess a second time
         * for the same request.
         */
        public boolean invokeOnComplete = true;
        /**
         * Codes of the last local or remote batch; it stays null if no batch arrived or if only
         * source 2 batches arrived.
         */
        public List<Code> result;

        public BaseDataProcessor(GetResultListener<List<Code>, Void> listener) {
            this.listener = listener;
        }

        /**
         * Returns a new list holding only the nodes that pass mFilter, in their original order;
         * the input list is not changed.
         */
        public List<ContentNode> onProcessData(List<ContentNode> data) {
            List<ContentNode> result = new ArrayList<>();
            for (ContentNode node : data) {
                if (mFilter != null && !mFilter.check(node)) {
                    continue;
                }
                result.add(node);
            }
            return result;
        }

        public List<Code> processLoadMoreLocal(List<ContentNode> dataList) {
            testLog("BaseDataProcessor.processLoadMoreLocal", dataList);
            return processData(dataList);
        }

        /**
         * Stores the nodes first and then sorts the same input list with DataManager, so the
         * returned Codes follow the sorted order and not the arrival order.
         */
        private List<Code> processData(List<ContentNode> dataList) {
            addData(dataList, FetchType.FetchTypeOld);
            List<Code> codeList = new ArrayList<>();
            mDataManager.sortData(dataList);
            for(ContentNode nodeItem : dataList) {
                codeList.add(nodeItem.getNodeCode());
            }
            return codeList;
        }

        public List<Code> processLoadMoreRemote(List<ContentNode> dataList) {
            testLog("BaseDataProcessor.processLoadMoreRemote", dataList);
            return processData(dataList);
        }

        /**
         * DataInfo source 0 is treated as local, 1 as remote, and 2 is stored without producing
         * Codes. Any other source stores nothing but still notifies the listener.
         */
        @Override
        public void onData(final ListResult listResult, final DataInfo desc) {
            // The node list is read on the calling thread, but filtering and storing run later on
            // mScheduler.
            final List<ContentNode> dataList = listResult.getContentNode();
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    MessageLog.d(TAG, "BaseDataProcessor dataSize: " + dataList.size() + "desc: " + desc.getSource());
                    List<ContentNode> data = onProcessData(dataList);
                    // Example: a local batch (source 0) of 5 nodes, 2 of them rejected by mFilter,
                    // stores 3 nodes, sets result to their 3 Codes, and the listener then gets
                    // onCache and onSuccess with those 3.
                    if(desc.getSource() == 0) {
                        result = processLoadMoreLocal(data);
                    }else if(desc.getSource() == 1){
                        result = processLoadMoreRemote(data);
                    }else if(desc.getSource() == 2) {
                        // result is left as it was, so the listener gets the Codes of an earlier
                        // batch, or null.
                        addData(data, FetchType.FetchTypeOld);
                    }
                    invokeOnComplete = false;
                    // The listener is called from the adapter refresh callback, so callers see
                    // Codes only after DataManager has published the change.
                    mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                        @Override
                        public void notifyDataSetChanged() {
                            // Local data reaches a cache-aware listener twice, first as onCache
                            // and then as onSuccess, both with the same Code list.
                            if(desc.getSource() == 0 && listener instanceof GetResultCacheListener) {
                                ((GetResultCacheListener)listener).onCache(result, null);
                            }
                            if(listener != null) {
                                MessageLog.d(TAG, "BaseDataProcessor call onData  ");
                                listener.onSuccess(result, null);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Logs on the calling thread, then reports the error after an adapter refresh on
         * mScheduler; stored data and result are left untouched.
         */
        @Override
        public void onError(final String errorCode, final String errorMsg, Object data) {
            MessageLog.e(TAG, "BaseDataProcessor errorCode: " + errorCode + " errorMsg: " + errorMsg);
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                        @Override
                        public void notifyDataSetChanged() {
                            if(listener != null) {
                                listener.onError(errorCode, errorMsg, null);
                            }
                        }
                    });
                }
            });
        }

        /**
         * The flag check is posted through mScheduler, like the onData work, so it sees batches
         * queued before it only if the scheduler runs tasks in the order they were submitted.
         */
        @Override
        public void onCompleted() {
            MessageLog.d(TAG, "BaseDataProcessor completed");
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    // When no batch arrived, the listener still gets onSuccess, with a result that
                    // can be null, so callers must accept a null Code list.
                    if(invokeOnComplete) {
                        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if(listener != null) {
                                    MessageLog.d(TAG, "BaseDataProcessor call onCompleted ");
                                    listener.onSuccess(result, null);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Adds nothing to the base class; local and remote batches both go through processData and are
     * sorted.
     */
    public class LocalPriorityDataProcessor extends BaseDataProcessor {
        public LocalPriorityDataProcessor(GetResultListener<List<Code>, Void> listener) {
            super(listener);
        }
    }

    /**
     * Applies only to batches and events processed after this call; nodes already in the list are
     * not filtered again.
     */
    public void setNodeFilter(NodeChecker filter) {
        mFilter = filter;
    }

    public void setEventListener(EventListener listener) {
        mOutEventListener = listener;
    }

    /**
     * Takes effect at the next getOldData call, that is, at the next load or event.
     */
    public void setIndexChecker(NodeChecker checker) {
        this.mIndexChecker = checker;
    }

    /**
     * Changes the filter option of later requests and the add/remove rules of the session event
     * handlers; it does not reload the list by itself.
     */
    public void setLoadingDataType(LoadingDataType type) {
        mLoadingDataType = type;
    }

    /** ----------------------message module-------------------- */

    public void loadMore(final GetResultListener<List<Code>, Void> listener, final boolean noNeedChangeState, final String locateMessageCode) {
        // A call made while another load is in flight returns without calling the listener at all,
        // unlike loadMoreSession and refresh, which report onSuccess with nulls.
        if(this.mLoadingDataFlag) {
            return ;
        }
        mLoadingDataFlag = true;
        // The second argument becomes isMessage in loadMoreImpl: true selects task 11 with pages
        // of 20, false selects task 3 with Env.pageSize().
        loadMoreImpl(listener, noNeedChangeState, locateMessageCode);
    }

    private void loadMoreImpl(final GetResultListener<List<Code>, Void> listener, final boolean isMessage, final String locateMessageid) {
        // A non-empty locate id starts a search-loading UI event with arg 1; the matching arg 0 is
        // sent on error or when the id is found in the page.
        if(!TextUtils.isEmpty(locateMessageid)) {
            sendEvent("message_search_loading_event", 1);
        }
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void data) {
                // The flag must be reset here, or every later loadMore would return early because
                // the code could not be resolved.
                mLoadingDataFlag = false;
                if(listener != null) {
                    listener.onError(errorCode, errorMsg, data);
                }
            }

            @Override
            public void onSuccess(final Code baseCode, Void data) {
                mScheduler.run(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        ListData listData = new ListData();
                        // The node returned by getOldData among index nodes is the paging anchor.
                        // Example: an anchor with sort key 1000 gives cursor 1000 and
                        // FetchTypeOld; with no anchor the request uses cursor -1 and
                        // FetchTypeNew.
                        ContentNode oldNode = mDataManager.getOldData(new NodeChecker() {
                            @Override
                            public boolean check(ContentNode node) {
                                return isIndexNode(node);
                            }
                        });
                        listData.setCursor(oldNode != null ? oldNode.getSortKey() : -1L);
                        listData.setFetchType(oldNode != null ? FetchType.FetchTypeOld : FetchType.FetchTypeNew);
                        // message pages are fixed at 20 entries
                        listData.setPageSize(isMessage ? 20 : Env.pageSize());
                        listData.setPagingMode(mPagingMode);
                        // The locate id travels to the engine in the ext data, so the engine can
                        // aim the page at that message.
                        listData.setExtData(locateMessageid);
                        // The ordinal stored in LoadingDataType, e.g. 3 for
                        // LoadingUnReplyDataFlag.
                        listData.setFilterOption(mLoadingDataType.value());
                        MessageLog.d(TAG, "begin loadMore, code = " + baseCode + ", cursor = " + listData.getCursor() + ", pagingMode = " + mPagingMode);

                        // Wraps the caller's listener so the busy flag, mFirstFlag and the locate
                        // events are handled before or after each callback is passed on.
                        GetResultCacheListener loadMoreListener = new GetResultCacheListener<List<Code>, Void>() {
                            @Override
                            public void onCache(List<Code> data, Void arg) {
                                // Passes cached Codes through only when the caller's listener is
                                // itself a GetResultCacheListener.
                                MessageLog.d(TAG, "loadMore onCache, code = " + baseCode + ", size = " + mDataManager.getDataCount());
                                if(listener != null && listener instanceof GetResultCacheListener) {
                                    ((GetResultCacheListener)listener).onCache(data, arg);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, Void arg) {
                                if(!TextUtils.isEmpty(locateMessageid)) {
                                    sendEvent("message_search_loading_event", 0);
                                }
                                MessageLog.e(TAG, "loadMore onError, code = " + baseCode + ",errCode = " + errorCode + ", errorMsg = " + errorMsg + ", size = " + mDataManager.getDataCount());
                                // Cleared on failure too, so a failed page does not block later
                                // loads.
                                mLoadingDataFlag = false;
                                if(listener != null) {
                                    listener.onError(errorCode, errorMsg, arg);
                                }
                            }

                            @Override
                            public void onSuccess(List<Code> data, Void arg) {
                                // Once any page has succeeded, later remote pages append instead
                                // of clearing the list.
                                mFirstFlag = false;
                                mLoadingDataFlag = false;
                                if(listener != null) {
                                    // The caller gets the Codes before the locate search runs, so
                                    // its list is already updated when message_locate_event
                                    // arrives.
                                    listener.onSuccess(data, arg);
                                }
                                // locate the searched message in the loaded page
                                if(!TextUtils.isEmpty(locateMessageid) && data != null && !data.isEmpty()) {
                                    // Ids are matched by substring and only the first match is
                                    // reported. Example: ids "a1" and "b123c" with locate id "123"
                                    // send message_locate_event with arg 1, then search loading
                                    // with arg 0. When no id matches, no further event is sent
                                    // here.
                                    for(int i = 0; i < data.size(); i++) {
                                        if(data.get(i).getId().contains(locateMessageid)) {
                                            MessageLog.d(TAG, "loadMore onSuccess, locateMessageid isFound,location : " + i);
                                            sendEvent("message_locate_event", i);
                                            sendEvent("message_search_loading_event", 0);
                                            return;
                                        }
                                    }
                                }
                            }
                        };
                        TaskObserver<ListResult> processor = getProcessor(loadMoreListener);
                        // Task 11 is used for message loads and task 3 otherwise; the observer is
                        // the processor chosen by mMode.
                        Module.getInstance().get(TreeEngine.class, mIdentifier).execute(Task.obtain(isMessage ? 11 : 3, baseCode, listData),
                            processor,
                            CallContext.obtain(mIdentifier));
                    }
                });
            }
        });
    }

    /** ----------------------session module-------------------- */
    public void replaceFlag(int flag) {
        // Passes the flag straight to DataManager; the provider keeps no copy of it.
        mDataManager.replaceFlag(flag);
    }

    public void setPagingMode(int mode) {
        mPagingMode = mode;
    }

    /**
     * 
     * @param listener 只是告知数据是否下拉成功。所有数据通过监听者接收。
     */
    public void loadMoreSession(final GetResultListener listener) {
        // A call made while busy reports onSuccess with nulls right away and starts no load.
        if(mLoadingDataFlag) {
            if(listener != null) {
                listener.onSuccess(null, null);
            }
            return;
        }
        mLoadingDataFlag = true;
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void data) {
                MessageLog.e(TAG, errorCode, errorMsg);
                mLoadingDataFlag = false;
                if(listener != null) {
                    listener.onError(errorCode, errorMsg, data);
                }
            }

            @Override
            public void onSuccess(final Code baseCode, Void data) {
                mScheduler.run(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        // Loads sessions in two steps: task 12 runs first, and only when it
                        // completes is the page requested with task 3.
                        ListData listTaskData = new ListData();
                        ContentNode oldNode = mDataManager.getOldData(new NodeChecker() {
                            @Override
                            public boolean check(ContentNode node) {
                                return isIndexNode(node);
                            }
                        });
                        // Kept final so that requestList, which runs after task 12 completes, uses
                        // the cursor worked out now; it is -1 when no anchor node exists.
                        final long sortKey = oldNode != null ? oldNode.getSortKey() : -1L;

                        listTaskData.setCursor(sortKey);
                        // Always FetchTypeNew, unlike loadMore, which switches to FetchTypeOld
                        // once an anchor exists.
                        listTaskData.setFetchType(FetchType.FetchTypeNew);
                        listTaskData.setPageSize(
                            Env.pageSize());
                        listTaskData.setPagingMode(mPagingMode);
                        // Unlike the other loaders, this request sets a paging node type, here 1.
                        listTaskData.setPagingNodeType(1);
                        listTaskData.setFilterOption(mLoadingDataType.value());

                        TreeEngine mTreeEngine = Module.getInstance().get(TreeEngine.class, NodeDataProvider.this.mIdentifier);
                        // Task 12 targets the anchor's parent code, or the base code when the list
                        // has no anchor; its data is ignored and only its completion or error
                        // matters.
                        mTreeEngine.execute(Task.obtain(12,
                            oldNode == null? baseCode : oldNode.getParentCode(), listTaskData),
                            new TaskObserver<Object>() {
                                // Builds the page listener and starts task 3 with the shared
                                // listTaskData and a processor chosen by mMode.
                                private void requestList() {
                                    GetResultCacheListener loadMoreListener = new GetResultCacheListener<List<Code>, Void>() {
                                        @Override
                                        public void onCache(List<Code> data, Void arg) {
                                            // The caller gets null instead of the cached Codes;
                                            // data reaches the UI only through DataManager's list.
                                            if(listener != null && listener instanceof GetResultCacheListener) {
                                                ((GetResultCacheListener)listener).onCache(null, arg);
                                            }
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg, Void arg) {
                                            MessageLog.e(TAG, errorCode, errorMsg);
                                            mLoadingDataFlag = false;
                                            if(listener != null) {
                                                listener.onError(errorCode, errorMsg, arg);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(List<Code> data, Void arg) {
                                            // Clears the busy flag but leaves mFirstFlag as it
                                            // was, unlike loadMore and refresh.
                                            mLoadingDataFlag = false;
                                            if(listener != null) {
                                                listener.onSuccess(null, null);
                                            }
                                        }
                                    };

                                    // trigger session list loader
                                    listTaskData.setCursor(sortKey);
                                    // listTaskData is the same object that was sent with task 12;
                                    // its cursor is set again to the captured sortKey before it is
                                    // reused.
                                    TaskObserver<ListResult> processor = getProcessor(loadMoreListener);
                                    mTreeEngine.execute(Task.obtain(3, baseCode, listTaskData),
                                        processor,
                                        CallContext.obtain(mIdentifier));

                                }
                                @Override
                                public void onData(Object data, DataInfo desc) {

                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object data) {
                                    MessageLog.e(TAG, errorCode, errorMsg);
                                    // An error in task 12 ends the load here, and task 3 is never
                                    // started.
                                    mLoadingDataFlag = false;
                                    if(listener != null) {
                                        listener.onError(errorCode, errorMsg, data);
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    // Chains the page request after task 12 so the page is read
                                    // only after that task has finished.
                                    requestList();
                                }
                            },
                            CallContext.obtain(mIdentifier));
                    }
                });
            }
        });
    }

    /**
     * Always starts from cursor -1 with FetchTypeNew and uses RefreshDataProcessor whatever mMode
     * is. A call made while busy reports onSuccess with nulls and starts nothing.
     */
    public void refresh(final GetResultListener<Void, Void> listener, final boolean needSync) {

        if(mLoadingDataFlag) {
            if(listener != null) {
                listener.onSuccess(null, null);
            }
            return;
        }
        // This context is reused for the global refresh task, while the list task gets a fresh
        // CallContext of its own.
        final CallContext context = CallContext.obtain(mIdentifier);

        MessageLog.d(TAG, "begin refresh");
        mLoadingDataFlag = true;
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void data) {
                mLoadingDataFlag = false;
                if(listener != null) {
                    listener.onError(errorCode, errorMsg, data);
                }
            }

            @Override
            public void onSuccess(final Code baseCode, Void data) {
                mScheduler.run(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        ListData listData = new ListData();
                        listData.setCursor(-1);
                        listData.setFetchType(FetchType.FetchTypeNew);
                        listData.setPageSize(Env.pageSize());
                        listData.setPagingMode(mPagingMode);
                        listData.setFilterOption(mLoadingDataType.value());

                        GetResultCacheListener loadMoreListener = new GetResultCacheListener<List<Code>, Void>() {
                            @Override
                            public void onCache(List<Code> data, Void arg) {
                                // Like loadMoreSession, this passes null instead of the cached
                                // Codes.
                                if(listener != null && listener instanceof GetResultCacheListener) {
                                    ((GetResultCacheListener)listener).onCache(null, arg);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg, Void arg) {
                                MessageLog.e(TAG, errorCode, errorMsg);
                                mLoadingDataFlag = false;
                                if(listener != null) {
                                    listener.onError(errorCode, errorMsg, arg);
                                }
                                // With needSync, the global refresh task is sent whether the list
                                // request failed or succeeded.
                                if (needSync) {
                                    sendGlobalRefreshTask(context, baseCode);
                                }
                            }

                            @Override
                            public void onSuccess(List<Code> data, Void arg) {
                                MessageLog.d(TAG, "refresh, onSuccess(" + (data == null ? 0 : data.size()) + ")");
                                if(listener != null) {
                                    // The caller is told before the flags are reset, so a refresh
                                    // started from inside this callback still sees the provider as
                                    // busy and returns at once.
                                    listener.onSuccess(null, null);
                                }
                                mFirstFlag = false;
                                mLoadingDataFlag = false;
                                if (needSync) {
                                    sendGlobalRefreshTask(context, baseCode);
                                }
                            }
                        };
                        TreeExecutor mTreeEngine = Module.getInstance().get(TreeEngine.class, mIdentifier);

                        // RefreshDataProcessor empties the list when the first batch arrives, so
                        // the refreshed page replaces the old contents.
                        RefreshDataProcessor processor = new RefreshDataProcessor(loadMoreListener);
                        mTreeEngine.execute(Task.obtain(3, baseCode, listData),
                            processor,
                            CallContext.obtain(mIdentifier));
                    }
                });
            }
        });

    }
    
    /**
     * Runs task 10 with argument 1 and a null observer, so its outcome is never reported back to
     * this provider.
     */
    final void sendGlobalRefreshTask(CallContext context, Code baseCode) {
        TreeExecutor treeExecutor = Module.getInstance().get(TreeEngine.class, mIdentifier);
        treeExecutor.execute(Task.obtain(10, baseCode, 1),
            null, context);
    }

    /**
     * Passes the remote flag straight to DataManager.
     */
    public void reverse(boolean remote) {
        mDataManager.reverse(remote);
    }

    /**
     * Safe to call more than once, since it registers nothing while mGlobalEventListener is set.
     * If no EventChannelSupport exists, the listener is still created but never registered, and
     * later calls do not try again.
     */
    public void start() {
        if(mGlobalEventListener == null) {
            mGlobalEventListener = new NodeEventListener();
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
            if(eventChannelSupport != null) {
                MessageLog.d("EventChannelSupport", "NodeDataProvider-EventChannelSupport hashCode: " + eventChannelSupport.hashCode() + "mIdentifier: " + mIdentifier);
                eventChannelSupport.addEventListener(mGlobalEventListener);
            }
        }
    }

    /**
     * Every hook gets onDestory but stays in mDataProviderHooks; the event listener is removed
     * only if start had created one.
     */
    public void destory() {
        for(IDataProviderHook hook : mDataProviderHooks) {
            hook.onDestory();
        }
        if(mGlobalEventListener != null) {
            EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
            if(eventChannelSupport != null) {
                eventChannelSupport.removeEventListener(mGlobalEventListener);
            }
            mGlobalEventListener = null;
        }
    }

    /**
     * Routes channel events by nodeType and by event type and name. Every handler posts its work
     * to mScheduler and forwards the event to mOutEventListener after the adapter refresh.
     */
    public class NodeEventListener implements EventListener {

        /**
         * Private, so only code in NodeDataProvider, in practice start, can construct it.
         */
        private NodeEventListener() {
        }

        private void handleNewMsg(Event<?> event) {
            testLog("handleNewMsg", (List<ContentNode>) event.content);
            updateDataAndPostEvent(event);
        }

        private void handleUpdateMsg(Event<?> event) {
            testLog("handleUpdateMsg", (List<ContentNode>) event.content);
            updateDataAndPostEvent(event);
        }

        private void handleUpdateSession(Event<?> event) {
            updateDataAndPostEvent(event);
        }

        /**
         * Sorts event nodes into an add list and a remove list according to mFilter, the paging
         * anchor and mLoadingDataType, applies both, and then forwards the event.
         */
        private void updateDataAndPostEvent(final Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    // The content must be a list of ContentNode or null; other content fails with
                    // a ClassCastException when it is cast or iterated on the scheduler.
                    List<ContentNode> content = (List<ContentNode>)event.content;
                    if(content != null && !content.isEmpty()) {
                        List<ContentNode> addList = new ArrayList<>();
                        List<ContentNode> removeList = new ArrayList<>();
                        ContentNode oldNode = mDataManager.getOldData(new NodeChecker() {
                            @Override
                            public boolean check(ContentNode node) {
                                return isIndexNode(node);
                            }
                        });
                        // Stays 0 when no anchor exists, which turns off the older-than-anchor
                        // skip below.
                        long oldTime = 0;
                        if(oldNode != null) {
                            oldTime = oldNode.getSortKey();
                        }

                        for(ContentNode node : content) {
                            boolean fetchFlag = true;
                            // A node rejected by mFilter is skipped outright: it is neither added
                            // nor removed.
                            if(mFilter != null && !mFilter.check(node)) {
                                fetchFlag = false;
                            }
                            if (!fetchFlag) {
                                continue;
                            }
                            if(node.isSessionNode() && node.getEntityData() instanceof SessionModel){
                                SessionModel model = null;
                                // Example: in Refreshing mode with an anchor sort key of 5000, a
                                // session with sort key 4000 is skipped and one with 6000 is
                                // added.
                                if(mLoadingDataType == LoadingDataType.Refreshing && oldTime > 0 && node.getSortKey() < oldTime) {//只更新会话，不加列表
                                    MessageLog.d(TAG, "don't update session");
                                    fetchFlag = false;
                                }
                                if(!fetchFlag) {
                                    continue;
                                }
                                model = (SessionModel)node.getEntityData();
                                switch (mLoadingDataType) {
                                    case Refreshing: {
                                        addList.add(node);
                                        break;
                                    }
                                    case LoadingUnReadDataFlag: {//未读
                                        // A session whose unread count has dropped to 0 is taken
                                        // out of the unread-only list.
                                        if(model.getNonReadNumber() > 0) {
                                            addList.add(node);
                                        }else{
                                            removeList.add(node);
                                        }
                                        break;
                                    }
                                    case LoadingStaredSession: { //标星
                                        if(SessionTagsUtil.curSessionTagStar(model)) {
                                            addList.add(node);
                                        }else{
                                            removeList.add(node);
                                        }
                                        break;
                                    }
                                    case LoadingUnReplyDataFlag: { //待回复
                                        // Kept when there are unread messages or the sender
                                        // account type parses to 1 or 4; otherwise removed.
                                        if(model.getNonReadNumber() > 0
                                            || SessionTagsUtil.parseToInt(model.getSenderAccountType()) == 1
                                            || SessionTagsUtil.parseToInt(model.getSenderAccountType()) == 4) {
                                            addList.add(node);
                                        }else{
                                            removeList.add(node);
                                        }
                                        break;
                                    }
                                    case LoadingLisaDataFlag: { //Lisa
                                        // Kept when the shunted user id parses to -2 or the
                                        // service type is exactly "lisa".
                                        if(SessionTagsUtil.parseToInt(model.getShuntedUserId()) == -2 || TextUtils.equals(model.getServiceType(), "lisa")) {
                                            addList.add(node);
                                        }else{
                                            removeList.add(node);
                                        }
                                        break;
                                    }
                                    case LoadingLisaToHumanDataFlag: {
                                        if(TextUtils.equals(model.getServiceType(), "lisaToHuman")) {
                                            addList.add(node);
                                        }else{
                                            removeList.add(node);
                                        }
                                        break;
                                    }
                                    // Every current LoadingDataType constant has its own case, so
                                    // this branch matters only if constants are added.
                                    default:
                                    {
                                        addList.add(node);
                                        break;
                                    }
                                }

                            }else{
                                // Any node that fails the session test, including a session node
                                // without SessionModel data, is cast to MessageModel here; status
                                // 1 removes it, any other status adds it.
                                MessageModel messageModel = (MessageModel)node.getEntityData();
                                if(messageModel.getStatus() == 1) {
                                    removeList.add(node);
                                }else{
                                    addList.add(node);
                                }
                            }
                        }
                        if(!addList.isEmpty()) {
                            MessageLog.d(TAG, "NodeDataProvider receive event, currentNodeId = " + mChatInfo.getNodeCode());
                            // Event nodes are added as FetchTypeNew, whereas loaded pages use
                            // FetchTypeOld.
                            addData(addList, FetchType.FetchTypeNew);
                        }
                        if(!removeList.isEmpty()) {
                            removeData(removeList);
                        }
                    }

                    //可以统计为什么move不掉
                    mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                        @Override
                        public void notifyDataSetChanged() {
                            if(mOutEventListener != null) {
                                mOutEventListener.onEvent(event);
                            }
                            // A clearSessionUnRead update is posted again under the name
                            // updateSession; when that reposted event comes back through
                            // handleUpdateSession, its name does not match, so it is not posted a
                            // second time.
                            if(EventType.NodeChangedTypeUpdate.name().equals(event.type) && event.name.equals("clearSessionUnRead")) {
                                Event updateEvent = new Event();
                                updateEvent.type = EventType.NodeChangedTypeUpdate.name();
                                updateEvent.name = "updateSession";
                                updateEvent.content = event.content;
                                EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                eventChannelSupport.postEvent(updateEvent);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Unlike updateDataAndPostEvent, an empty or null delete list causes no adapter refresh
         * and is not forwarded to mOutEventListener.
         */
        private void handleDeleteNode(final Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    List<ContentNode> deleteList = (List<ContentNode>)event.content;
                    if(deleteList != null && !deleteList.isEmpty()) {
                        removeData(deleteList);
                        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if(mOutEventListener != null) {
                                    mOutEventListener.onEvent(event);
                                }
                            }
                        });
                    }
                }
            });

        }

        /**
         * After the removal it posts session_delete_refresh; onEvent does not react to that name,
         * so the event does not loop back into this listener.
         */
        private void handleDeleteSession(final Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    final List<ContentNode> contentNodes = (List<ContentNode>)event.content;
                    if(contentNodes != null && !contentNodes.isEmpty()) {
                        removeData(contentNodes);
                        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if(mOutEventListener != null) {
                                    mOutEventListener.onEvent(event);
                                }
                                Event eventTemp = new Event();
                                eventTemp.type = EventType.SessionChangedTypeUpdate.name();
                                eventTemp.name = "session_delete_refresh";
                                eventTemp.content = contentNodes;
                                eventTemp.arg1 = "conversation_delete_item";
                                EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                eventChannelSupport.postEvent(eventTemp);

                            }
                        });
                    }
                }
            });
        }

        /**
         * Goes through updateData rather than addData, so hooks still rewrite the nodes, but
         * DataManager decides how they are merged.
         */
        private void handleExternalMsgUpdate(final Event<?> event) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    List<ContentNode> data = (List<ContentNode>)event.content;
                    if(data != null && !data.isEmpty()) {
                        updateData(data);
                        mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                            @Override
                            public void notifyDataSetChanged() {
                                if(mOutEventListener != null) {
                                    mOutEventListener.onEvent(event);
                                }
                            }
                        });
                    }
                }
            });

        }

        /**
         *  清空会话未读
         *
         * @param event
         */
        private void handleClearSessionUnread(final Event<?> event) {
            // Clears unread state locally and then runs refresh with needSync. Both outcomes
            // forward the event and post updateSession with arg1 clearSessionUnRead, even when
            // refresh returns early because a load is in flight.
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    /**
                     * 清未读状态
                     */
                    mDataManager.clearIMUnread();
                    refresh(new GetResultListener<Void, Void>() {

                        private void updateEvent() {
                            mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                                @Override
                                public void notifyDataSetChanged() {
                                    if(mOutEventListener != null) {
                                        mOutEventListener.onEvent(event);
                                    }
                                    //分发到后续上中去
                                    Event eventTemp = new Event();
                                    eventTemp.type = EventType.NodeChangedTypeUpdate.name();
                                    eventTemp.name = "updateSession";
                                    eventTemp.arg1 = "clearSessionUnRead";
                                    // The empty content makes updateDataAndPostEvent skip the
                                    // add/remove step when it handles this event, so only the
                                    // forwarding happens.
                                    eventTemp.content = new ArrayList<ContentNode>();
                                    EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                    eventChannelSupport.postEvent(eventTemp);
                                }
                            });
                        }
                        @Override
                        public void onSuccess(Void data, Void minId) {
                            updateEvent();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Void data) {
                            updateEvent();
                        }
                    }, true);
                }
            });
        }

        @Override
        public void onEvent(Event<?> event) {
            // Order matters: message_delete is checked before the general MessageChangedTypeUpdate
            // branch, otherwise deletes would be handled as updates.
            MessageLog.d(TAG, "NodeDataProvider receive event, currentNodeId = " + mChatInfo.getNodeCode() + ", event.type = " + event.type);
            // In a message provider, both recalls and message_delete events remove nodes through
            // handleDeleteNode.
            if(nodeType == 2) { //节点数据改变
                if (EventType.MessageChangedTypeNew.name().equals(event.type)
                    && "newMessageFromSync".equals(event.name)) {
                    handleNewMsg(event);
                } else if(EventType.MessageChangedTypeUpdate.name().equals(event.type)
                    && "message_delete".equals(event.name)) {
                    handleDeleteNode(event);

                } else if(EventType.MessageChangedTypeUpdate.name().equals(event.type)) {
                    handleUpdateMsg(event);
                }else if(EventType.ExternalMessageChangedTypeUpdate.name().equals(event.type)) {
                    handleExternalMsgUpdate(event);
                }else if(EventType.MessageChangedTypeRecall.name().equals(event.type)) {
                    handleDeleteNode(event);
                }
            } else if(nodeType == 1) { //会话摘要数据改变
                // In a session provider, any NodeChangedTypeUpdate goes to handleUpdateSession;
                // SessionChangedTypeUpdate is handled only for the three names tested below.
                if(EventType.NodeChangedTypeUpdate.name().equals(event.type)) {
                    handleUpdateSession(event);
                }else if(EventType.SessionChangedTypeUpdate.name().equals(event.type)
                        && "session_delete".equals(event.name)){
                    handleDeleteSession(event);
                }else if (EventType.SessionChangedTypeUpdate.name().equals(event.type)
                    && "clearSessionUnRead".equals(event.name)) {
                    handleClearSessionUnread(event);
                }else if(EventType.SessionChangedTypeUpdate.name().equals(event.type)
                    && "updateSessionSummary".equals(event.name)) {
                    updateSessionSummary(event);
                }
            }

        }
    }

    /**
     * Synchronous form: a debug build throws when mChatInfo is null, and a release build returns
     * null.
     */
    public Code getNodeCode() {
        if (mChatInfo != null) {
            return mChatInfo.getNodeCode();
        } else {
            if (Env.isDebug()) {
                throw new IllegalStateException("currentNodeId and chatInfo both null");
            }
        }

        return null;
    }

    /** ----------------------Include message/session module-------------------- */


    /* 
    **************************************这里面的方法分为两种调用方式，一种是外部传进来code调用
    *******************************************一种是传codecallback方式调用
    *
    */

  

    /** ----------------------common module-------------------- */
    /**
     * 获取code，以便于传给后续的tree engine
     * @param callback
     */
    public void getNodeCode(@NonNull final GetResultListener<Code, Void> callback) {
        // In debug builds a missing mChatInfo throws to the caller and the callback is never
        // called; release builds report the chatinfo_empty error instead.
        if (mChatInfo != null) {

            mChatInfo.getNodeCode(new GetResultListener<Code, Void>() {
                @Override
                public void onError(String errorCode, String errorMsg, Void data) {
                    callback.onError(errorCode, errorMsg, data);
                }

                @Override
                public void onSuccess(Code data, Void minId) {
                    callback.onSuccess(data, minId);
                }
            });
        } else {
            if (Env.isDebug()) {
                throw new IllegalStateException("currentNodeId and chatInfo both null");
            } else {
                callback.onError("chatinfo_empty", "currentNodeId and chatInfo both null", null);
            }
        }

    }

    /**
     * Returns a new list holding DataManager's current nodes, so callers can change it without
     * touching the provider's data.
     */
    @Override
    public List<ContentNode> getDataList() {
        List<ContentNode> result = new ArrayList<>();
        result.addAll(mDataManager.getNodeList());
        return result;
    }

    /**
     * Hooks run in the order they were added, each receiving the previous hook's output;
     * DataManager stores only the final list.
     */
    public boolean addData(List<ContentNode> dataList, FetchType type) {
        CallContext context = CallContext.obtain(mIdentifier);
        for(IDataProviderHook hook : mDataProviderHooks) {
            dataList = hook.hookBeforePostToScreen(dataList, context);
        }
        return mDataManager.addData(dataList, type);
    }

    /**
     * Same hook chain as addData, but the result is passed to DataManager.updateData.
     */
    public boolean updateData(List<ContentNode> dataList) {
        CallContext context = CallContext.obtain(mIdentifier);
        for(IDataProviderHook hook : mDataProviderHooks) {
            dataList = hook.hookBeforePostToScreen(dataList, context);
        }
        return mDataManager.updateData(dataList);
    }

    public void notifyDataSetChanged(RefreshToAdapter adapter) {
        mDataManager.notifyDataSetChanged(adapter);
    }

    /**
     * Null or empty input is ignored: no update and no event. Otherwise the nodes are updated on
     * mScheduler and mOutEventListener receives an update event with null content.
     */
    @Override
    public void notifyDataSetChanged(final List<ContentNode> contents) {
        if(contents != null && !contents.isEmpty()) {
            mScheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    mDataManager.updateData(contents);
                    mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                        @Override
                        public void notifyDataSetChanged() {
                            Event event = Event.obtain(EventType.MessageChangedTypeUpdate.name(), "update_send_message_event_name", null);
                            if(mOutEventListener != null) {
                                mOutEventListener.onEvent(event);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * onStart is called as soon as the hook is added; the same hook added twice appears twice and
     * runs twice on each pass.
     */
    public void addDataProviderHook(IDataProviderHook hook) {
        mDataProviderHooks.add(hook);
        hook.onStart();
    }

    /**
     * Removing a hook does not call its onDestory.
     */
    public void removeDataProviderHook(IDataProviderHook hook) {
        mDataProviderHooks.remove(hook);
    }

    /**
     * 修改异常消息状态为全部已读
     *
     * @param callback
     */
    public void makeAllUnreadSessonsToReadStatus(Code code, final GetResultListener<List<Code>, Void> callback) {
        // The callback is used only when the code cannot be resolved; success is never reported to
        // it.
        if(code != null) {
            starClearAllUnreadMessageRedDots(code);
        }else{
            getNodeCode(new GetResultListener<Code, Void>() {
                @Override
                public void onError(String errorCode, String errorMsg, Void data) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg, data);
                    }
                }

                @Override
                public void onSuccess(Code data, Void minId) {
                    starClearAllUnreadMessageRedDots(data);
                }
            });
        }

    }

    /**
     * Runs task 15 with an empty ListData and an observer that ignores every callback; when no
     * TreeEngine is registered, it returns without doing anything.
     */
    private void starClearAllUnreadMessageRedDots(Code data) {
        TreeExecutor mTreeEngine = Module.getInstance().get(TreeEngine.class, mIdentifier);
        if (mTreeEngine == null) {
            return;
        }
        ListData listTaskData = new ListData();
        mTreeEngine.execute(Task.obtain(15, data, listTaskData),
            new TaskObserver<Object>() {
                @Override
                public void onCompleted() {
                    //可以发送通知
                }

                @Override
                public void onData(Object data, DataInfo desc) {

                }

                @Override
                public void onError(String errorCode, String errorMsg, Object data) {
                }
            },
            CallContext.obtain(mIdentifier));
    }

    /**
     * The event has no type and goes only to mOutEventListener, never to the EventChannelSupport.
     */
    private void sendEvent(String name, int arg) {
        Event event = new Event();
        event.name = name;
        event.arg1 = arg;
        if(mOutEventListener != null) {
            mOutEventListener.onEvent(event);
        }
    }

    /**
     * Like updateDataAndPostEvent, but nodes that are not sessions are skipped, and afterwards
     * updateSession is always posted with the original content.
     */
    private void updateSessionSummary(final Event<?> event) {
        mScheduler.run(new BaseMsgRunnable() {
            @Override
            public void execute() {
                List<ContentNode> content = (List<ContentNode>)event.content;
                if(content != null && !content.isEmpty()) {
                    List<ContentNode> addList = new ArrayList<>();
                    List<ContentNode> removeList = new ArrayList<>();
                    ContentNode oldNode = mDataManager.getOldData(new NodeChecker() {
                        @Override
                        public boolean check(ContentNode node) {
                            return isIndexNode(node);
                        }
                    });
                    long oldTime = 0;
                    if(oldNode != null) {
                        oldTime = oldNode.getSortKey();
                    }

                    for(ContentNode node : content) {
                        boolean fetchFlag = true;
                        // The filter result is only recorded here; a rejected node is still
                        // skipped because fetchFlag is checked before any add or remove.
                        if(mFilter != null && !mFilter.check(node)) {
                            fetchFlag = false;
                        }
                        if(!node.isSessionNode() || !(node.getEntityData() instanceof SessionModel)) {
                            continue;
                        }

                        // Example: in Refreshing mode with an anchor sort key of 5000, a summary
                        // with sort key 4000 is neither added nor removed.
                        if(mLoadingDataType == LoadingDataType.Refreshing && oldTime > 0 && node.getSortKey() < oldTime) {//只更新会话，不加列表
                            MessageLog.d(TAG, "don't update session");
                            fetchFlag = false;
                        }
                        if(fetchFlag) {
                            SessionModel model = (SessionModel)node.getEntityData();
                            // Refreshing has no case here and falls to default, which adds the
                            // node.
                            switch (mLoadingDataType) {
                                case LoadingUnReadDataFlag: {//未读
                                    if(model.getNonReadNumber() > 0) {
                                        addList.add(node);
                                    }else{
                                        removeList.add(node);
                                    }
                                    break;
                                }
                                case LoadingStaredSession: { //标星
                                    if(SessionTagsUtil.curSessionTagStar(model)) {
                                        addList.add(node);
                                    }else{
                                        removeList.add(node);
                                    }
                                    break;
                                }
                                case LoadingUnReplyDataFlag: { //待回复
                                    if(model.getNonReadNumber() > 0
                                        || SessionTagsUtil.parseToInt(model.getSenderAccountType()) == 1
                                        || SessionTagsUtil.parseToInt(model.getSenderAccountType()) == 4) {
                                        addList.add(node);
                                    }else{
                                        removeList.add(node);
                                    }
                                    break;
                                }
                                case LoadingLisaDataFlag: { //Lisa
                                    if(SessionTagsUtil.parseToInt(model.getShuntedUserId()) == -2 || TextUtils.equals(model.getServiceType(), "lisa")) {
                                        addList.add(node);
                                    }else{
                                        removeList.add(node);
                                    }
                                    break;
                                }
                                case LoadingLisaToHumanDataFlag: {
                                    if(TextUtils.equals(model.getServiceType(), "lisaToHuman")) {
                                        addList.add(node);
                                    }else{
                                        removeList.add(node);
                                    }
                                    break;
                                }
                                default:
                                {
                                    addList.add(node);
                                    break;
                                }
                            }

                        }
                    }
                    if(!addList.isEmpty()) {
                        MessageLog.d(TAG, "NodeDataProvider receive event, currentNodeId = " + mChatInfo.getNodeCode());
                        addData(addList, FetchType.FetchTypeNew);
                    }
                    if(!removeList.isEmpty()) {
                        removeData(removeList);
                    }
                }

                //可以统计为什么move不掉
                mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                    @Override
                    public void notifyDataSetChanged() {
                        if(mOutEventListener != null) {
                            mOutEventListener.onEvent(event);
                        }
                        // Posted whether or not any node changed, so other listeners on the
                        // channel always see the new summary data.
                        Event updateEvent = new Event();
                        updateEvent.type = EventType.NodeChangedTypeUpdate.name();
                        updateEvent.name = "updateSession";
                        updateEvent.content = event.content;
                        EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                        eventChannelSupport.postEvent(updateEvent);
                    }
                });
            }
        });
    }

    /**
     * Maps each node to its Code and removes by Code; the return value comes from DataManager.
     */
    public boolean removeData(List<ContentNode> orignalCodes) {
        List<Code> codes = new ArrayList<>();
        for (ContentNode node: orignalCodes) {
            codes.add(node.getNodeCode());
        }
        return mDataManager.removeData(codes);
    }

    /**
     * Runs task 5 on the parent code, not on each node, and removes the given nodes from the local
     * list only after the engine reports completion; on error the list is unchanged.
     */
    public void remove(final List<ContentNode> contentNodes, final OperationListener<Void, Void> listener) {
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void data) {
                if(listener != null) {
                    listener.onError(errorCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(final Code baseCode, Void data) {
                mScheduler.run(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        TreeEngine mTreeEngine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        mTreeEngine.execute(Task.obtain(5, baseCode),
                            new TaskObserver<Object>() {
                                @Override
                                public void onData(Object data, DataInfo desc) {

                                }

                                @Override
                                public void onError(final String errorCode, final String errorMsg, final Object object) {
                                    // Unlike onCompleted, this is not posted through mScheduler,
                                    // so the refresh and the error callback run on the engine's
                                    // callback thread.
                                    mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                                        @Override
                                        public void notifyDataSetChanged() {
                                            if(listener != null) {
                                                ((OperationListener) listener).onError(errorCode, errorMsg, object);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCompleted() {
                                    mScheduler.run(new BaseMsgRunnable() {
                                        @Override
                                        public void execute() {
                                            // The Codes are read from contentNodes at completion
                                            // time, so the caller must not change that list while
                                            // the task is running.
                                            List<Code> codes = new ArrayList<Code>();
                                            for(ContentNode node : contentNodes) {
                                                codes.add(node.getNodeCode());
                                            }
                                            mDataManager.removeData(codes);
                                            mDataManager.notifyDataSetChanged(new RefreshToAdapter() {
                                                @Override
                                                public void notifyDataSetChanged() {
                                                    if(listener != null) {
                                                        listener.onSuccess(null, null);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            },
                            CallContext.obtain(mIdentifier));
                    }
                });
            }
        });
    }

    /**
     * Removes entries one at a time in the given order through DataManager, and triggers no
     * adapter refresh.
     */
    public void removeDataByIndex(List<Integer> dataIndex) {
        for(Integer item : dataIndex) {
            mDataManager.removeData(item.intValue());
        }
    }

    public void setAppendNewMode(int type) {
        mDataManager.setAppendNewMode(type);
    }

    /**
     * Returns DataManager's live observable list, unlike getDataList, which returns a copy.
     */
    public ObservableList<ContentNode> getObservableList() {
        return mDataManager.getDataList();
    }

    public void clearUnReadSessions(final GetResultListener listener) {
        getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onError(String errorCode, String errorMsg, Void data) {
                MessageLog.e(TAG, errorCode, errorMsg);
                // Clears the busy flag on a code error, although this method never sets it.
                mLoadingDataFlag = false;
                if(listener != null) {
                    listener.onError(errorCode, errorMsg, data);
                }
            }

            @Override
            public void onSuccess(final Code baseCode, Void data) {
                mScheduler.run(new BaseMsgRunnable() {
                    @Override
                    public void execute() {
                        TreeExecutor mTreeEngine = Module.getInstance().get(TreeEngine.class, mIdentifier);
                        // When no TreeEngine is registered, the method returns and the listener is
                        // never called.
                        if (mTreeEngine == null) {
                            return;
                        }
                        ListData listTaskData = new ListData();
                        mTreeEngine.execute(Task.obtain(10008, baseCode, listTaskData),
                            new TaskObserver<List<SessionModel>>() {
                                // Collects the unread sessions from every onData batch of task
                                // 10008 until completion.
                                public List<SessionModel> unreadSessionList = new ArrayList<SessionModel>();

                                @Override
                                public void onCompleted() {
                                    // With at least one unread session it posts
                                    // clearSessionUnRead, which a session provider's
                                    // NodeEventListener handles with handleClearSessionUnread; the
                                    // listener gets onSuccess with nulls in both cases.
                                    if (unreadSessionList != null && !unreadSessionList.isEmpty()) {
                                        //通知个什么事件？直接
                                        Event event = new Event();
                                        event.type = EventType.SessionChangedTypeUpdate.name();
                                        event.name = "clearSessionUnRead";
                                        event.content = unreadSessionList;
                                        EventChannelSupport eventChannelSupport = Module.getInstance().get(EventChannelSupport.class, mIdentifier);
                                        eventChannelSupport.postEvent(event);

                                        if (listener != null) {
                                            listener.onSuccess(null, null);
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onSuccess(null, null);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object data) {
                                    //处理一些状态
                                    if (listener != null) {
                                        listener.onError(errorCode, errorMsg, data);
                                    }
                                }

                                @Override
                                public void onData(List<SessionModel> data, DataInfo desc) {
                                    if (data != null) {
                                        unreadSessionList.addAll(data);
                                    }
                                }
                            },
                            CallContext.obtain(mIdentifier));
                    }
                });
            }
        });
    }

    /**
     * Each constant carries the filter option sent with requests; the event handlers also branch
     * on the constant itself.
     */
    public enum LoadingDataType {
        Refreshing (0),  //未读、星标、待回复、Lisa、Lisa变人工 传的都是load more 的消息
        LoadingUnReadDataFlag(1),
        LoadingStaredSession(2),
        LoadingUnReplyDataFlag(3),
        LoadingLisaDataFlag(4),
        LoadingLisaToHumanDataFlag(5),
        ;
        /**
         * value() returns this number, which is the same as the constant's position in the
         * declaration order.
         */
        public int filterOption = 0;
        LoadingDataType(int option) {
            filterOption = option;
        }
        public int value() {
            return filterOption;
        }
    }
}
