/*
 * Fetches session lists and message pages from the remote TreeRemoteInterface, saves them locally
 * and returns what was stored. initSessionList pages through sessions and writes each page through
 * SessionDatasource after copying summary, time and unread fields into localData. The two message
 * paging methods call queryMessageList in a loop. Each page goes through handlePageResult, which
 * calls handleNode to save message and session nodes, and the pages are merged into one
 * QueryPageResult. Each loop moves the cursor to the smallest sort key of the last remote page,
 * and mIdentifier selects the remote module and the data source for every call.
 */
package com.taobao.message.msgboxtree.repository.impl;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.NodeCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.utim.IMUTMonitorManager;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.remote.QueryNodeListData;
import com.taobao.message.msgboxtree.remote.TreeRemoteInterface;
import com.taobao.message.msgboxtree.remote.mtop.querySessionList.SessionListData;
import com.taobao.message.msgboxtree.repository.InitSessionResult;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.QueryPageResult;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.util.MessageContainUtil;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NodeRepositoryImpl implements NodeRepository {
    /**
     * Account key passed to every Module and DataSourceManager lookup; it is set once in the
     * constructor.
     */
    private String mIdentifier;
    private MessageRepository mMessageRepository;
    private SessionRepository mSessionRepository;

    public NodeRepositoryImpl(String identifier, MessageRepository messageRepository, SessionRepository sessionRepository) {
        this.mIdentifier = identifier;
        this.mMessageRepository = messageRepository;
        this.mSessionRepository = sessionRepository;
    }

    /**
     * Saves one remote page and builds its result. originRemoteNodeList holds the remote nodes as
     * returned, and pageNodeList holds a copy without the message nodes that handleNode could not
     * save. Example: five remote nodes of which two were not saved give an origin list of five and
     * a page list of three.
     */
    private QueryPageResult handlePageResult(QueryNodeListData queryNodeListData, int direction,CallContext callContext) {
        List<ContentNode> sourceNodes = null;
        QueryPageResult result = new QueryPageResult();
        List<ContentNode> nodeList = new ArrayList<>();
        if (queryNodeListData.getNodeList() != null && !queryNodeListData.getNodeList().isEmpty()) {
            // sourceNodes is assigned only here, so it stays null for a null or empty remote list.
            // handleNode works on the separate nodeList, so its in-place removals leave
            // sourceNodes whole.
            nodeList.addAll(sourceNodes = queryNodeListData.getNodeList());
        }
        List<ContentNode> removeReapeatNodes = new ArrayList<>();
        // Must run before the copy below, because it fills removeReapeatNodes with the unsaved
        // message nodes that are then subtracted.
        handleNode(nodeList, removeReapeatNodes,direction, callContext);
        result.setOriginRemoteNodeList(sourceNodes);
        List<ContentNode> pageRetData = CollectionUtil.listCopy(sourceNodes);
        if (pageRetData != null) {
            // drop the nodes that were not saved
            pageRetData.removeAll(removeReapeatNodes);
        }
        result.setPageNodeList(pageRetData);
        return result;
    }

    /**
     * Copies remote session fields into each model's localData and then stores the whole list with
     * addSessions, passing false where SessionRepositoryImpl.save passes true. Returns true for a
     * null or empty list without touching storage. Returns false when no SessionDatasource is
     * registered for mIdentifier or the write does not report success.
     */
    private boolean saveSessionList(List<SessionModel> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        String identify = mIdentifier;
        CallContext context = CallContext.obtain(identify);
        for (SessionModel sessionModel : list) {
            Map<String, String> sessionData = sessionModel.getSessionData();
            Map<String, String> localData = sessionModel.getLocalData();
            // A ConcurrentHashMap is created and set on the model when localData is null, so the
            // copies below land in the object that gets stored.
            if (localData == null) {
                localData = new ConcurrentHashMap<>();
                sessionModel.setLocalData(localData);
            }
            if (sessionData != null) {
                //move data to localData from sessionData --start--
                Object tempObj;
                tempObj = sessionData.get("content");
                if (tempObj != null) {
                    localData.put("lastMsgSummry", String.valueOf(tempObj));
                }

                tempObj = sessionData.get("viewModifyTime");
                if (tempObj != null) {
                    localData.put("lastMsgTime", String.valueOf(tempObj));
                }

                // nonReadNumber is read through ValueUtil.getInteger with default 0 and written
                // back as a string into both maps, so sessionData and localData carry the same
                // value.
                int nonReadNumber = ValueUtil.getInteger(sessionData, "nonReadNumber", 0);
                localData.put("nonReadNumber", String.valueOf(nonReadNumber));
                sessionData.put("nonReadNumber", String.valueOf(nonReadNumber));
                //--end--
            }
        }
        SessionDatasource datasource = DataSourceManager.getInstance().get(SessionDatasource.class, identify);
        DBDataResult dbResult = null;
        if (datasource != null) {
            dbResult = datasource.addSessions(list, false, context);
        }
        return dbResult != null && dbResult.success;
    }

    /**
     * Saves message nodes through mMessageRepository and session nodes through mSessionRepository.
     * nodeList is changed in place and also returned. Any message node whose code is not among the
     * saved models is removed from it and appended to removeRepeatNodes, when that list is given.
     */
    @Nullable
    @Override
    public List<ContentNode> handleNode(List<ContentNode> nodeList, List<ContentNode> removeRepeatNodes, int direction,  CallContext callContext) {
        // Splits nodes by kind. Nodes that are neither message nor session nodes stay in nodeList
        // and are saved nowhere.
        List<MessageModel> messageModels = new ArrayList<>();
        List<SessionModel> sessionModels = new ArrayList<>();
        for (ContentNode l : nodeList) {
            if (l.isMessageNode()) {
                MessageModel messageModel = (MessageModel) l.getEntityData();
                // Tags each model with the current monitor task id, so the success or failure
                // commits below can be matched to it.
                messageModel.setFromTaskId(IMUTMonitorManager.getTaskId());
                messageModels.add(messageModel);
            } else if (l.isSessionNode()) {
                sessionModels.add((SessionModel) l.getEntityData());
            }
        }
        if (!messageModels.isEmpty()) {
            List<MessageModel> successModels = mMessageRepository.save(messageModels, direction);
            // Walks backwards so that removing index k does not shift the nodes not yet checked. A
            // node is kept only if some saved model has an equal message code. Example: saving
            // codes A, B and C where save returns A and C removes B.
            for (int k = nodeList.size() - 1; k >= 0; k--) {
                ContentNode node = nodeList.get(k);
                if (!node.isMessageNode()) {
                    continue;
                }
                boolean notContain = true;
                // If save returns null, no node matches, so every message node is removed.
                if (successModels != null) {
                    for (MessageModel sModel : successModels) {
                        if (sModel.getMessageCode().equals(((MessageModel) node.getEntityData()).getMessageCode())) {
                            notContain = false;
                            break;
                        }
                    }
                }
                if (notContain) {
                    nodeList.remove(k);
                    if (removeRepeatNodes != null) {
                        removeRepeatNodes.add(node);
                    }
                }
            }

            // The report covers the whole batch. If at least one model was saved, every model gets
            // a success commit, including ones dropped above; only a null or empty result commits
            // failure for all.
            if(successModels!=null && !successModels.isEmpty()){
                for(int i = 0;i< messageModels.size();i++){
                    MessageModel messageModel = messageModels.get(i);
                    IMUTMonitorManager.getInstance().commitMonitorSuccess(messageModel.getFromTaskId(),"200");
                }
            }else{
                for(int i = 0;i< messageModels.size();i++){
                    MessageModel messageModel = messageModels.get(i);
                    IMUTMonitorManager.getInstance().commitMonitorFail(messageModel.getFromTaskId(),"201","insert db error","200");
                }
            }
        }
        // Session nodes stay in nodeList whatever the outcome, since this save returns nothing.
        if (!sessionModels.isEmpty()) {
            mSessionRepository.save(sessionModels);
        }
        return nodeList;
    }

    @Nullable
    @Override
    public InitSessionResult initSessionList(long startTime, int pageSize, int convSubType, String nextFromId) {
        // Despite its name, hasmore being true ends the loop.
        boolean hasmore = false;
        String cursorId = nextFromId;
        InitSessionResult initSessionResult = null;
        while (!hasmore) {
            //pull sessionlist from remote
            Result<SessionListData> result = Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).querySessionList(startTime, pageSize, convSubType, cursorId);
            if (result.isSuccess() && result.getData() != null) {
                cursorId = result.getData().getNextFromSessionList();
                if (initSessionResult == null) {
                    initSessionResult = new InitSessionResult();
                    initSessionResult.setSyncData(result.getData().getSyncDatas());
                }
                if (initSessionResult.getSyncData() == null || initSessionResult.getSyncData().isEmpty()) {
                    initSessionResult.setSyncData(result.getData().getSyncDatas());
                }

                // Example: a page with isHasMore true sets hasmore to false and loops again; a
                // page with isHasMore false sets it to true and ends the loop.
                hasmore = !result.getData().isHasMore();

                // For sellers, a page holding at least pageSize sessions also ends the loop, for
                // example 20 sessions returned with pageSize 20.
                if (Env.isSeller()) {
                    if (result.getData().getSessionViewDTOList() != null &&
                            result.getData().getSessionViewDTOList().size() >= pageSize) {
                        hasmore = true;
                    }
                }
                // Each successful page is saved before the cursors move on to the next request.
                saveSessionList(result.getData().getSessionViewDTOList());
                startTime = result.getData().getNextStartTime();
                // hasMore is the server's own flag, so a seller's full page that ends the loop
                // still reports the sessions left.
                initSessionResult.setHasMore(result.getData().isHasMore());
                initSessionResult.setNextStartTime(startTime);
            } else {
                return null;
            }
        }
        return initSessionResult;
    }

    @Override
    public QueryPageResult listNodeContent(Code code, long cursor, FetchType fetchType, int pageSize, int direction, CallContext context) {
        String nodeId = NodeCodeConverter.getNodeId(code);
        if(nodeId == null){
            return null;
        }
        QueryPageResult finalResult = null;//最终返回值 多页累计
        boolean first = true;//区分第一页
        // cachePageCount drops after each page that would continue, so the third page always ends
        // the loop: 3, 2, 1, then 0.
        final int maxPageCache = 3;//最多预加载几页
        int cachePageCount = maxPageCache;
        while (true) {
            long start = System.currentTimeMillis();
            Result result = Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).queryMessageList(nodeId,
                    pageSize, cursor);
            if (!result.isSuccess() || result.getData() == null) {
                MessageLog.e("NodeRepositoryImpl", "Get listNodeContent failed:" + "ErrorCode=" + result.getErrorCode() + " ErrorMsg:" + result.getErrorMsg());

                ImMonitorTrackUtil.commitMessageFail(result.getErrorCode(),result.getErrorMsg());
                return null;
            }else{
                ImMonitorTrackUtil.commitMessageSuccess();
                ImMonitorTrackUtil.trackIMSdkMessagePull("im_monitor_dimen_message_pull_mtop",System.currentTimeMillis()-start);
            }
            MessageLog.d("NodeRepositoryImpl", "拉取listNodeContent成功");

            // direction is passed through handleNode to mMessageRepository.save.
            QueryPageResult queryPageResult = handlePageResult((QueryNodeListData) result.getData(), direction, context);
            if (queryPageResult == null || queryPageResult.getPageNodeList() == null) {
                return finalResult == null ? queryPageResult : finalResult;
            }
            if (finalResult == null) {
                finalResult = queryPageResult;
            } else {
                // finalResult keeps the first page's originRemoteNodeList; only its page list
                // grows.
                finalResult.setPageNodeList(listMerge(finalResult.getPageNodeList(), queryPageResult.getPageNodeList()));
            }
            //远端数据是否拉取完毕
            if (queryPageResult.getOriginRemoteNodeList().size() < pageSize) {
                return finalResult;
            }
            //实际返回不足 count 就手动分页
            if (finalResult.getPageNodeList().size() >= pageSize) {
                // Example: pageSize 20, the remote returns 20 nodes but only 5 are saved, so the
                // loop goes on to fetch the next page.
                return finalResult;
            }
            //计算远端服务器返回值的最小排序值,用来手动分页
            if (queryPageResult.getOriginRemoteNodeList() == null  ||  queryPageResult.getOriginRemoteNodeList().isEmpty()) {
                return finalResult;
            }
            // The next cursor is the smallest sort key in the page. On the first page it starts
            // from the first node's key, so a cursor such as -1 cannot become the minimum. On
            // later pages it starts from the current cursor, so a page with no lower key leaves it
            // equal and ends paging. Example: cursor 1000 and keys 990, 980 and 970 give a next
            // cursor of 970.
            long maxSortKeyInRemote = cursor;
            Iterator<? extends Node> nodeIterator = queryPageResult.getOriginRemoteNodeList().iterator();
            while (nodeIterator.hasNext()) {
                Node nodeObj = nodeIterator.next();
                if (nodeObj instanceof ContentNode) {
                    long sortKey = ((ContentNode) nodeObj).getSortKey();
                    //第一次初始化值
                    if (first) {
                        maxSortKeyInRemote = sortKey;
                        first = false;
                    }
                    if (sortKey < maxSortKeyInRemote) {
                        maxSortKeyInRemote = sortKey;
                    }
                } else {
                    // Nodes that are not ContentNode are skipped in release builds but stop debug
                    // builds with an exception.
                    if (Env.isDebug()) {
                        throw new IllegalStateException("nodeObj = " + nodeObj);
                    }
                }
            }
            //两页数据相同,代表远端已拉取完
            if (maxSortKeyInRemote == cursor) {
                MessageLog.d("NodeRepositoryImpl", "拉取listNodeContent成功,翻页结束");
                return finalResult;
            }
            //预加载几页
            cachePageCount--;
            if (cachePageCount <= 0) {
                return finalResult;
            }
            //排序游标重置为当前页排序最小项, 翻页继续
            cursor = maxSortKeyInRemote;
        }
    }

    @Nullable
    @Override
    public QueryPageResult listNodeContentLocationMessageId(Code code, long cursor, FetchType fetchType, int pageSize, int direction, String messageId, CallContext context) {
        String nodeId = NodeCodeConverter.getNodeId(code);
        if(nodeId == null){
            return null;
        }

        QueryPageResult finalResult = null;//最终返回值 多页累计
        boolean first = true;//区分第一页

        Result result;
        while (true) {
            // once a cursor is set, always page with direction 3
            if(cursor != -1){
                direction = 3;
            }
            MessageLog.e("NodeRepositoryImpl", "listNodeContentLocationMessageId 发起服务端请求，cursorTime：" + cursor + " pagesize：" + pageSize +" nodeId: "+nodeId);
            result = Module.getInstance().get(TreeRemoteInterface.class, mIdentifier).queryMessageList(nodeId,
                    pageSize, cursor);
            //拉取报错
            if (!result.isSuccess() || result.getData() == null) {
                MessageLog.d("NodeRepositoryImpl", "Get listNodeContentLocationMessageId 服务端返回失败，" + "failed:ErrorCode=" + result.getErrorCode() + " ErrorMsg:" + result.getErrorMsg());
                return null;
            }
            MessageLog.d("NodeRepositoryImpl", "listNodeContentLocationMessageId 拉取成功");

            QueryPageResult queryPageResult = handlePageResult((QueryNodeListData) result.getData(), direction, context);
            if (queryPageResult == null || queryPageResult.getPageNodeList() == null) {
                return finalResult == null ? queryPageResult : finalResult;
            }
            if (finalResult == null) {
                finalResult = queryPageResult;
            } else {
                finalResult.setPageNodeList(listMerge(finalResult.getPageNodeList(), queryPageResult.getPageNodeList()));
            }
            //服务端返回小于一页，直接终止
            if (queryPageResult.getOriginRemoteNodeList().size() < pageSize) {
                MessageLog.d("NodeRepositoryImpl", "listNodeContentLocationMessageId queryPageResult 服务原始数据小于1页,被return");
                return finalResult;
            }
            //如果已经包含了该消息，也终止
            if (MessageContainUtil.hasMessagIdInNodeList(queryPageResult.getOriginRemoteNodeList(),messageId)) {
                MessageLog.d("NodeRepositoryImpl", "listNodeContentLocationMessageId shouldRemoteLoadData messageId 已经被包含，所以直接返回");
                return finalResult;
            }
            //服务端原始数据为空则返回
            if (queryPageResult.getOriginRemoteNodeList() == null  ||  queryPageResult.getOriginRemoteNodeList().isEmpty()) {
                return finalResult;
            }
            // Same rule as in listNodeContent: the first page starts from its first node's key,
            // and later pages start from the cursor.
            long maxSortKeyInRemote = cursor;
            Iterator<? extends Node> nodeIterator = queryPageResult.getOriginRemoteNodeList().iterator();
            while (nodeIterator.hasNext()) {
                Node nodeObj = nodeIterator.next();
                if (nodeObj instanceof ContentNode) {
                    long sortKey = ((ContentNode) nodeObj).getSortKey();
                    //第一次初始化值
                    if (first) {
                        maxSortKeyInRemote = sortKey;
                        first = false;
                    }
                    if (sortKey < maxSortKeyInRemote) {
                        maxSortKeyInRemote = sortKey;
                    }
                } else {
                    if (Env.isDebug()) {
                        throw new IllegalStateException("nodeObj = " + nodeObj);
                    }
                }
            }
            //两页数据相同,代表远端已拉取完
            if (maxSortKeyInRemote == cursor) {
                MessageLog.d("NodeRepositoryImpl", "拉取listNodeContent成功,翻页结束");
                return finalResult;
            }

            //继续翻页
            cursor = maxSortKeyInRemote;
        }
    }

    @Nullable
    private List<? extends Node> listMerge(List<? extends Node> list1, List<? extends Node> list2) {
        if (list1 == null) {
            return null;
        }
        List<Node> result = new ArrayList<>();
        if (list1 != null) {
            result.addAll(list1);
        }
        if (list2 == null) {
            return result;
        }
        result.addAll(list2);
        return result;
    }

    @Override
    public QueryPageResult listNodeContent(Code code, long cursor, FetchType fetchType, int pageSize, CallContext context) {
        // Uses direction 0 for the save and otherwise behaves as the six-argument listNodeContent.
        return listNodeContent(code, cursor, fetchType, pageSize, 0, context);
    }
}
