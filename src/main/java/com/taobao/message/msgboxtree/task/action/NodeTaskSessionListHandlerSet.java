/*
 * Holds two task handlers that fill a node's session list from NodeRepository.
 * InitSessionListTaskHandler loads the first "sticky" page and stores the returned next start time
 * and next-from-session-list token through InitNodePageHelper. InitSessionPageTaskHandler reads
 * those stored values back to load the following page and then stores the new values. The two
 * handlers share state only through keys built from the identifier and the task target. A page
 * load therefore continues from the point where the last successful load stopped.
 */
package com.taobao.message.msgboxtree.task.action;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.repository.InitSessionResult;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.task.InitNodePageHelper;
import com.taobao.message.msgboxtree.task.action.data.ListData;

public class NodeTaskSessionListHandlerSet {

    private NodeTaskSessionListHandlerSet(){

    }


    /**
     * Loads one further page of sessions, starting at the stored cursor or, when none is stored,
     * at the cursor carried in the task data.
     */
    public static class InitSessionPageTaskHandler implements TaskHandler<ListData, Object> {
        private NodeRepository mNodeRepository;
        private String identifier;
        public InitSessionPageTaskHandler(String identifier,NodeRepository nodeRepository) {
            this.identifier = identifier;
            this.mNodeRepository = nodeRepository;
        }
        @Override
        public void execute(Task<ListData> task, TaskObserver<Object> observer, ExecuteContext context, CallContext callContext) {
            // A stored cursor takes priority over the task's own cursor. For example, a stored
            // value of 0 with a task cursor of 1500 starts the load at 1500.
            long loadInitSessionTime = InitNodePageHelper.getInitNodeCursor(identifier, task.getTarget());
            String nextFromSessionList = InitNodePageHelper.getInitNodeNextFromSessionList(identifier, task.getTarget());
            int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
            loadInitSessionTime = loadInitSessionTime > 0 ? loadInitSessionTime : task.getData().getCursor();
            // An empty stored token is replaced by "default" before it is passed to the
            // repository.
            nextFromSessionList = TextUtils.isEmpty(nextFromSessionList) ? "default" : nextFromSessionList;
            // A cursor of zero or less means there is no further page to load, so the handler only
            // completes without touching the repository.
            if (loadInitSessionTime > 0) {
                InitSessionResult result = mNodeRepository.initSessionList(loadInitSessionTime, Env.pageSize(), accountType, nextFromSessionList);
                // On a null result the stored cursor and token stay unchanged, so the next call
                // retries the same page.
                if (result == null) {
                    if (observer != null) {
                        observer.onError("-1", "initNode fail", null);
                    }
                    ConfigManager.getInstance().getLogAdapter().log(4, "NodeTaskSessionListHandlerSet",
                            "init Page success failed:result is null");
                    return;
                }
                // Saving the new cursor and token moves the next page load forward. No data is
                // passed to the observer; only completion is signalled.
                InitNodePageHelper.putInitNodeCursor(identifier, task.getTarget(), result.getNextStartTime());
                InitNodePageHelper.putInitNodeNextFromSessionList(identifier, task.getTarget(), result.getNextFromSessionList());
                ConfigManager.getInstance().getLogAdapter().log(1, "NodeTaskSessionListHandlerSet",
                        "init Page success");
                if (observer != null) {
                    observer.onCompleted();
                }
            } else {
                if (observer != null) {
                    observer.onCompleted();
                }
            }
        }
    }

    /**
     * Runs the first session-list load for a node, but only when the tree's node config asks for
     * initialisation. Otherwise the observer is never called.
     */
    public static class InitSessionListTaskHandler implements TaskHandler {
        public NodeRepository mNodeRepository;
        private String identifier;
        private int limit;
        public InitSessionListTaskHandler(String identifier, NodeRepository mNodeRepository, int limit) {
            this.identifier = identifier;
            this.mNodeRepository = mNodeRepository;
            this.limit = limit;
        }

        @Override
        public void execute(Task task, TaskObserver observer, ExecuteContext context, CallContext callContext) {
            if (task.getTree().getNodeConfig().isNeedInit()) {
                int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
                // -1 as the start time, together with the "sticky" token, requests the first page.
                // The page size comes from Env.
                InitSessionResult result = mNodeRepository.initSessionList(-1, Env.pageSize(), accountType,
                         "sticky");
                if (result != null) {
                    // These values become the starting point that InitSessionPageTaskHandler reads
                    // on its next run.
                    InitNodePageHelper.putInitNodeCursor(identifier, task.getTarget(), result.getNextStartTime());
                    InitNodePageHelper.putInitNodeNextFromSessionList(identifier, task.getTarget(), result.getNextFromSessionList());
                    ConfigManager.getInstance().getLogAdapter().log(1, "NodeTaskSessionListHandlerSet",
                            "Execute isNeedInit success");
                    if (observer != null) {
                        // The sync data is sent with DataInfo(1) before completion is signalled.
                        observer.onData(result.getSyncData(), new DataInfo(1));
                        observer.onCompleted();
                    }
                } else {
                    ConfigManager.getInstance().getLogAdapter().log(4, "NodeTaskSessionListHandlerSet",
                            "Execute isNeedInit failed:result is null");
                    if (observer != null) {
                        observer.onError("10007", "init result is null", callContext);
                    }
                }
            }
        }
    }


}
