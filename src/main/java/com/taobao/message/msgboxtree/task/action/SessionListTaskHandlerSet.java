/*
 * Answers list queries for a node's child sessions. ListTaskHandler turns the task's paging data
 * into a page size and a cursor. SessionListHelper picks the repository query that matches the
 * task's filter flag, and every returned session is added to the tree. The results go to the
 * observer in a ListResult, and the time the query took is recorded on the task's monitor when one
 * exists. Nodes without a merge tag fail the check.
 */
package com.taobao.message.msgboxtree.task.action;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.monitor.IMMonitorCacheManager;
import com.taobao.message.kit.monitor.IMMonitorInfo;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.check.NodeCheckable;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.msgboxtree.util.SessionContainUtil;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionListTaskHandlerSet {

    private SessionListTaskHandlerSet() {

    }

    public static class SessionListHelper {
        private SessionRepository sessionRepository;

        public SessionListHelper(SessionRepository sessionRepository) {
            this.sessionRepository = sessionRepository;
        }

        /**
         * Only one filter applies, checked in this order: unread, stared, unreply, Lisa,
         * LisaToHuman. The tree and includeBase arguments are not read.
         */
        public List<SessionModel> findChildNode(Tree tree, Node node, int pageSize, long base, boolean includeBase, Task<ListData> task) {
            List<SessionModel> childNode = null;
            if (task.getData().isOnlyUnread()) {
                childNode = sessionRepository.getNonReadListByMergeTag(node.getMergeTag(), pageSize, base);
            }  else if (task.getData().isOnlyStared()){
                String extData = task.getData().getExtData();
                childNode = sessionRepository.getStaredListByMergeTag(node.getMergeTag(), pageSize, base,extData);
            }  else if (task.getData().isOnlyUnreply()){
                childNode = sessionRepository.getUnreplySessionsWithMergeTag(node.getMergeTag(), null, pageSize, base);
            }  else if (task.getData().isOnlyLisa()){
                childNode = sessionRepository.getTransferLisaSessionsWithMergeTag(node.getMergeTag(), null, pageSize, base);
            }  else if (task.getData().isOnlyLisaToHuman()){
                childNode = sessionRepository.getLisaTransferToHumanSessionsWithMergeTag(node.getMergeTag(), null, pageSize, base);
            }  else {
                // With no filter set, a page of sessions is merged with all tagged sessions for
                // the merge tag, fetched with -1 as both page size and cursor.
                childNode = sessionRepository.getListByMergeTag(node.getMergeTag(), pageSize, base, false);
                List<SessionModel> tagging = sessionRepository.getTagsListByMergeTag(node.getMergeTag(),-1, -1);
                if (tagging != null && !tagging.isEmpty()) {
                    // Tagged sessions are appended after paging, so the list can exceed pageSize.
                    // For example, a page of 20 plus 3 tagged sessions, 1 of them already in the
                    // page, returns 22. A null page returns the tagging list itself.
                    if (childNode != null) {
                        for (int i = 0; i < tagging.size(); i++) {
                            if (!SessionContainUtil.isContain(childNode, tagging.get(i))) {
                                childNode.add(tagging.get(i));
                            }
                        }
                    }else {
                        childNode = tagging;
                    }
                }
            }
            MessageLog.d("SessionListTaskHandlerSet", "child session size: " + (childNode == null ? "null" : childNode.size()));
            return childNode;
        }
    }

    public static class BaseTaskHandler implements NodeCheckable {

        private BaseTaskHandler() {

        }

        @Override
        public boolean check(Node node, Task task) {
            // Passes only nodes whose merge tag is non-null and non-empty.
            return node.getMergeTag() != null && !node.getMergeTag().isEmpty();
        }
    }

    /**
     * for query
     */
    public static class ListTaskHandler extends BaseTaskHandler implements TaskHandler<ListData, ListResult>, NodeCheckable {
        private SessionRepository mSessionRepository;
        private SessionListHelper mSessionListHelper;

        public ListTaskHandler(SessionRepository sessionRepository) {
            this.mSessionRepository = sessionRepository;
            this.mSessionListHelper = new SessionListHelper(mSessionRepository);
        }

        @Override
        public boolean check(Node node, Task task) {
            return node.getMergeTag() != null && !node.getMergeTag().isEmpty();
        }

        @Override
        public void execute(Task<ListData> task, TaskObserver<ListResult> observer, ExecuteContext context, CallContext callContext) {
            // baseTime is taken before the query, so the recorded DB time also covers adding nodes
            // to the tree and the observer callbacks.
            Node node = task.getTree().getNode(task.getTarget());
            long baseTime = MsgKitTimeUtil.getCurrentTimeStamp();
            int pageSize;
            long cursor;
            // An all-page request sends -1 for both page size and cursor. A page size of 0 is
            // mapped to the same -1.
            if (task.getData().isAllPage()) {
                pageSize = -1;
                cursor = -1;
            } else {
                pageSize = task.getData().getPageSize();
                cursor = task.getData().getCursor();
                if (pageSize == 0) {
                    pageSize = -1;
                }
            }
            List<SessionModel> model = mSessionListHelper.findChildNode(task.getTree(), node,
                    pageSize, cursor, false, task);
            List<ContentNode> result = new ArrayList<>();
            if (model != null) {
                // Each session is also added to the tree, so later lookups by target can find it.
                for (ContentNode cn : model) {
                    result.add(cn);
                    task.getTree().addNode(cn);
                }
            }
            ListResult listResult = new ListResult();
            // The cursor map is left empty and the type is set to 0. A null query result still
            // produces a ListResult with an empty data list.
            listResult .setCursorMap(new HashMap<String, String>(1));
            listResult.setType(0);
            listResult.setData(result);
            if (observer != null) {
                observer.onData(listResult, new DataInfo());
                observer.onCompleted();
            }
            // Timing is recorded only for tasks with a non-empty task ID whose monitor is cached
            // in IMMonitorCacheManager.
            if(!TextUtils.isEmpty(task.getTaskId())){
                IMMonitorInfo monitor = IMMonitorCacheManager.getInstance().getMonitor(task.getTaskId());
                if(monitor != null) {
                    monitor.setDbStartTime(baseTime);
                    monitor.setDbTime(MsgKitTimeUtil.getCurrentTimeStamp() - baseTime) ;
                }
            }
        }

    }

}
