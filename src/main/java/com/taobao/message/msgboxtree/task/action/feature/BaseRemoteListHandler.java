/*
 * Lets the rest of the handler chain list a node's children first, then decides whether to query
 * the node repository over the network and merge that page into the local result. execute wraps
 * the caller's observer in ListResultTaskObserver and passes it down; that observer forwards each
 * downstream data batch, keeps the last one, and on completion or error runs process. Subclasses
 * steer process through three hooks: isNeedRemoteData chooses whether to fetch, getRemoteCursor
 * picks the network cursor, and getRemoteNodeSaveMode picks the save mode passed to the
 * repository. check limits the handler to nodes whose tree config carries the subclass's sync
 * mode.
 */
package com.taobao.message.msgboxtree.task.action.feature;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.monitor.IMMonitorCacheManager;
import com.taobao.message.kit.monitor.IMMonitorInfo;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.QueryPageResult;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseRemoteListHandler implements TaskHandler<ListData, ListResult>, NodeCheckable {
    /**
     * Source of the network page, queried in mergeNetwordData with either the message-id location
     * variant or a plain listing.
     */
    private NodeRepository mNodeRepository;
    private MessageRepository mMessageRepository;
    private SessionRepository mSessionRepository;

    public BaseRemoteListHandler(NodeRepository nodeRepository, MessageRepository messageRepository, SessionRepository sessionRepository) {
        this.mNodeRepository = nodeRepository;
        this.mMessageRepository = messageRepository;
        this.mSessionRepository = sessionRepository;
    }

    /**
     * Example: with applySyncMode() returning 1, a session node passes only when
     * getMessageSyncMode() is 1, while any other node passes only when getSessionSyncMode() is 1.
     */
    @Override
    public final boolean check(Node node, Task task) {
        //会话节点检查消息同步模式，消息节点检查会话同步模式
        if (node.isSessionNode()) {
            return task.getTree().getNodeConfig().getMessageSyncMode() == applySyncMode();
        } else {
            return task.getTree().getNodeConfig().getSessionSyncMode() == applySyncMode();
        }
    }

    /**
     * Does no work before the rest of the chain runs; local data arrives through the wrapper
     * observer, and the remote decision is made only once downstream completes or fails.
     */
    @Override
    public final void execute(Task<ListData> task, TaskObserver<ListResult> observer, ExecuteContext context, CallContext callContext) {
        context.next(new ListResultTaskObserver(observer, task, callContext));
    }

    /**
     * Constant compared with the tree config's sync modes in check.
     */
    public abstract int applySyncMode();

    /**
     * Called from process with the last downstream result, which is null if no data batch arrived,
     * and with isError telling whether downstream failed; true triggers the network query.
     */
    public abstract boolean isNeedRemoteData(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError);

    /**
     * The default keeps the request's own cursor; overriders may substitute a cursor taken from
     * the downstream result.
     */
    public long getRemoteCursor(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError) {
        return cursor;
    }

    /**
     * Consulted only when isNeedRemoteData returned true; the value goes straight to the node
     * repository, and process derives it from the request cursor, not the remote one.
     */
    public abstract int getRemoteNodeSaveMode(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize, ListResult callbackData, boolean isError);

    /**
     * Runs the network query and merges its page with the locally gathered nodes. A null or empty
     * network page returns the local list as is. Otherwise network nodes come first, followed by
     * local nodes whose code is not in the network page, so a network copy replaces its local
     * twin. Example: network [A, B], local [B, C] gives [A, B, C], with B taken from the network.
     */
    @NonNull
    private Result<List<ContentNode>> mergeNetwordData(Tree tree, Code nodeCode, long cursor, FetchType fetchType, int pageSize,
                                                       int nodeSaveMode, String taskId, @Nullable List<ContentNode> callbackData
            , CallContext callContext, String extData) {
        long networdTimeStamp = MsgKitTimeUtil.getCurrentTimeStamp();
        QueryPageResult networkPageResult=null;
        // A non-empty extData selects the repository query that locates content by message id;
        // otherwise a plain page listing by cursor and direction is made.
        if (!TextUtils.isEmpty(extData)) {
            networkPageResult = mNodeRepository.listNodeContentLocationMessageId(nodeCode, cursor, fetchType, pageSize, nodeSaveMode, extData, callContext);
        } else {
            networkPageResult = mNodeRepository.listNodeContent(nodeCode, cursor, fetchType, pageSize, nodeSaveMode, callContext);
        }
        // When the task has an id with a registered monitor, the network call's start time and
        // duration are recorded on it.
        if (!TextUtils.isEmpty(taskId)) {
            IMMonitorInfo imMonitorInfo = IMMonitorCacheManager.getInstance().getMonitor(taskId);
            if (imMonitorInfo != null) {
                imMonitorInfo.setMtopStartTime(networdTimeStamp);
                imMonitorInfo.setMtopTime(MsgKitTimeUtil.getCurrentTimeStamp() - networdTimeStamp);
            }
        }
        //网络返回结果为空，直接返回缓存数据
        if (networkPageResult == null) {
            return Result.obtain(callbackData);
        } else {

            if(networkPageResult.getPageNodeList()!=null) {
                MessageLog.i("BaseRemoteListHandler", "net data size = " + networkPageResult.getPageNodeList().size());
            }
            //网络返回数据为空
            if (networkPageResult.getPageNodeList() == null || networkPageResult.getPageNodeList().isEmpty()) {
                return Result.obtain(callbackData);
            }
            //网络数据与缓存数据合并
            List<Code> messageCodes = new ArrayList<>();
            for (Node node : networkPageResult.getPageNodeList()) {
                if (node.isMessageNode()) {
                    messageCodes.add(node.getNodeCode());
                }
            }
            List<ContentNode> result = new ArrayList<>();
            // The monitor's dbTime grows only by the time spent converting the page to ContentNode
            // below, added to whatever dbTime it already held.
            long dbTimeStamp = MsgKitTimeUtil.getCurrentTimeStamp();
            List<ContentNode> networkDatas = new ArrayList<>();
            for (Node temp : networkPageResult.getPageNodeList()) {
                // Each page node is cast to ContentNode, so a repository page holding any other
                // Node type makes this loop throw ClassCastException.
                networkDatas.add((ContentNode)temp);
            }
            if (!TextUtils.isEmpty(taskId)) {
                IMMonitorInfo imMonitorInfo = IMMonitorCacheManager.getInstance().getMonitor(taskId);
                if (imMonitorInfo != null) {
                    imMonitorInfo.setDbTime(imMonitorInfo.getDbTime() + (MsgKitTimeUtil.getCurrentTimeStamp() - dbTimeStamp));
                }
            }
            //合并缓存数据
            if (callbackData != null && !callbackData.isEmpty()) {
                // Codes from the network page decide which local nodes are dropped as duplicates;
                // matching relies on Code's equals and hashCode.
                Set<Code> networCodes = new HashSet<>();
                for (ContentNode node : networkDatas) {
                    networCodes.add(node.getNodeCode());
                }
                result.addAll(networkDatas);
                for (ContentNode node : callbackData) {
                    if (!networCodes.contains(node.getNodeCode())) {
                        result.add(node);
                    }
                }
                return Result.obtain(result);
            }
            return Result.obtain(networkDatas);
        }
    }


    /**
     * Forwards intermediate data unchanged and keeps the latest one. With a remote fetch, the
     * downstream completion or error is replaced by this handler's own outcome; without one, it is
     * passed on.
     */
    public class ListResultTaskObserver implements TaskObserver<ListResult> {
        private final TaskObserver<ListResult> observer;
        private final Task<ListData> task;
        /**
         * Last batch received from downstream, cloned before forwarding; stays null if no batch
         * arrived and is then passed as null to the subclass hooks.
         */
        private ListResult callbackData;
        private final CallContext callContext;
        /**
         * Saved by onError so process can pass the downstream error on when no remote fetch
         * follows.
         */
        private String downstreamErrorCode;
        private String downstreamErrorMsg;
        private Object downstreamErrorData;
        public ListResultTaskObserver(TaskObserver<ListResult> observer, Task<ListData> task, CallContext callContext) {
            this.observer = observer;
            this.task = task;
            this.callContext = callContext;
        }

        @Override
        public void onCompleted() {
            process(false);
        }

        @Override
        public void onData(ListResult data, DataInfo dataInfo) {
            // Batches are stored and forwarded only when a caller observer exists; each new batch
            // replaces the stored one, so only the last batch's nodes join the merge.
            if (observer != null) {
                callbackData = data.clone();
                observer.onData(data, dataInfo);
            }

        }

        /**
         * Shared tail of onCompleted and onError: reads cursor, direction, page size and extData
         * from the task's ListData, asks the subclass whether to go remote, and sends one terminal
         * callback to the caller per call.
         */
        private void process(boolean isError) {
            long startTime = System.currentTimeMillis();
            Code nodeCode = task.getTarget();
            ListData listData = task.getData();
            long cursor = listData.getCursor();
            FetchType direction = listData.getFetchType();
            int pageSize = listData.getPageSize();
            String extData = listData.getExtData();
            Node parentNode = task.getTree().getNode(nodeCode);
            // Copy of the last batch's nodes, empty when none arrived, so mergeNetwordData always
            // receives a non-null local list.
            List<ContentNode> callbackDataInner = new ArrayList<>();
            if (this.callbackData != null) {
                callbackDataInner.addAll(this.callbackData.getContentNode());
            }
            //是否需要请求网络
            boolean isNeedRequestNetwork = BaseRemoteListHandler.this.isNeedRemoteData(task.getTree(), nodeCode, cursor, direction, pageSize, callbackData, isError);
            MessageLog.d("BaseRemoteListHandler", Thread.currentThread().getName(),
                    "isNeedRequestNetwork: ", isNeedRequestNetwork);
            if (isNeedRequestNetwork) {
                //网络游标
                long remoteCursor = BaseRemoteListHandler.this.getRemoteCursor(task.getTree(), nodeCode, cursor, direction, pageSize, callbackData, isError);
                int nodeSaveMode = BaseRemoteListHandler.this.getRemoteNodeSaveMode(task.getTree(), nodeCode, cursor, direction, pageSize, callbackData, isError);
                //网络请求与缓存数据合并
                Result<List<ContentNode>> result = mergeNetwordData(task.getTree(), nodeCode, remoteCursor, direction, pageSize, nodeSaveMode, task.getTaskId(), callbackDataInner, callContext, extData);
                List<ContentNode> resultDataInner = result.getData();
                if (result.isSuccess()) {
                    if (observer != null) {
                        MessageLog.d("BaseRemoteListHandler", Thread.currentThread().getName(),
                                "listContent onSuccess. resultDataSize: " + (resultDataInner==null?0:resultDataInner.size()));
                        // The merged list goes out as a fresh ListResult tagged type 1 with
                        // DataInfo(1), after the downstream batches already forwarded, and
                        // completion follows it.
                        ListResult nodeListChildCallbackData = new ListResult();
                        nodeListChildCallbackData.setData(resultDataInner);
                        nodeListChildCallbackData.setType(1);
                        observer.onData(nodeListChildCallbackData, new DataInfo(1));
                        observer.onCompleted();
                    }
                } else {
                    if (observer != null) {
                        MessageLog.e("BaseRemoteListHandler", Thread.currentThread().getName(), "listContent onChildError. errorCode: ", result.getErrorCode(), " errorMsg: ", result.getErrorMsg());
                        // The list from the failed merge result travels as the error target.
                        observer.onError(result.getErrorCode(), result.getErrorMsg(), resultDataInner);
                    }
                }
            } else {
                if (observer != null) {
                    // Without a remote fetch, the data already forwarded from downstream is the
                    // whole answer, and a downstream error is passed on as it is.
                    if (isError) {
                        observer.onError(downstreamErrorCode, downstreamErrorMsg, downstreamErrorData);
                    } else {
                        observer.onCompleted();
                    }
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg, Object data) {
            // The downstream error takes the same remote path with isError true, so a subclass may
            // answer it with network data; without a remote fetch it is passed on.
            this.downstreamErrorCode = errorCode;
            this.downstreamErrorMsg = errorMsg;
            this.downstreamErrorData = data;
            process(true);
        }
    }
}
