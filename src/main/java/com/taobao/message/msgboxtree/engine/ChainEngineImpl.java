/*
 * Runs tasks against a message tree, building the tree lazily on first use and then passing each
 * task to a TreeExecutorImpl. Executions hold the read lock and refreshImpl holds the write lock,
 * so a rebuild never overlaps a running task. initStatus moves from 0 to 1 when tryInit claims
 * initialization, and from 1 to 2 when that refresh finishes. In async mode each task runs on the
 * given scheduler or the default one; otherwise it runs on the caller's thread.
 */
package com.taobao.message.msgboxtree.engine;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConfig;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.msgboxtree.tree.impl.TreeImpl;

import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChainEngineImpl implements TreeEngine {
    public String mIdentifier;
    private TreeImpl mTree;
    private TreeExecutorImpl mTreeExecutor;
    /**
     * Task execution takes the read side and a tree rebuild takes the write side. Because the lock
     * is reentrant, a thread that holds the write lock can also take the read lock.
     */
    private ReadWriteLock mReadWriteLock;
    /**
     * Set once at construction. It decides whether each execute call is scheduled or run inline.
     */
    private boolean mAsyncFlag;
    /**
     * Used when an async execute call passes no scheduler.
     */
    private Scheduler mDefaultScheduler = new DefaultScheduler();

    private EventListener mEventListener;

    /**
     * 0 means not started, 1 means the first refresh is running, and 2 means that refresh has
     * finished. It is volatile so the unsynchronized check in tryInit sees updates made by other
     * threads.
     */
    private volatile int initStatus = 0;

    public ChainEngineImpl(String identifier, NodeRepository repository) {
        this(identifier, true, repository);
    }

    /**
     * Creates the tree and the executor under the same identifier. The tree stays empty until
     * tryInit or restart runs refreshImpl.
     */
    public ChainEngineImpl(String identifier, boolean asyncFlag, NodeRepository repository) {
        this.mIdentifier = identifier;
        this.mAsyncFlag = asyncFlag;
        mTree = new TreeImpl(this.mIdentifier);
        mTreeExecutor = new TreeExecutorImpl(this.mIdentifier, mAsyncFlag);
        mReadWriteLock = new ReentrantReadWriteLock();
    }

    @Override
    public <T> void execute(Task task, TaskObserver<T> observer, CallContext callContext) {
        // Uses a timeout of 30000 and no scheduler, so async mode falls back to mDefaultScheduler.
        execute(task, observer,null,30000,callContext);
    }

    @Override
    public <T> void execute(Task task, TaskObserver<T> observer, long timeout, CallContext callContext) {
        execute(task,observer,null,timeout, callContext);
    }

    @Override
    public <T> void execute(Task task, TaskObserver<T> observer, Scheduler scheduler, CallContext callContext) {
        execute(task, observer, scheduler, 30000, callContext);
    }

    /**
     * Both branches call tryInit before taking the read lock. refreshImpl needs the write lock,
     * and a thread holding the read lock of a ReentrantReadWriteLock cannot acquire the write
     * lock, so the order cannot be swapped.
     */
    public <T> void execute(final Task task, final TaskObserver<T> observer, Scheduler scheduler, long timeout, final CallContext callContext){
        if (mAsyncFlag) {
            // Only async mode substitutes a scheduler; the synchronous branch ignores the
            // scheduler argument.
            if (scheduler == null) {
                scheduler = mDefaultScheduler;
            }
            scheduler.run(new BaseMsgRunnable() {
                @Override
                public void execute() {
                    tryInit();
                    lockRead();
                    try {
                        long start = SystemClock.elapsedRealtime();
                        executeImpl(task, observer, callContext);
                        // The logged time covers executeImpl only, not the wait for initialization
                        // or for the lock.
                        MessageLog.d("IM_TreeEngineImpl", "task execute time:" + (SystemClock.elapsedRealtime() - start) + ", task = " + (task));
                    } finally {
                        // The finally block releases the read lock even if a handler throws;
                        // otherwise any later refresh would block forever.
                        unlockRead();
                    }
                }
            });
        }else {
            tryInit();
            lockRead();
            try {
                executeImpl(task, observer, callContext);
            }finally {
                unlockRead();
            }
        }
    }

    /**
     * Fills in what the caller left out. A task without a tree gets this engine's tree, and a task
     * without a target gets the tree's root node code, or null if there is no root. Each
     * replacement is a new Task from Task.obtain, so the original task id is copied back at the
     * end.
     */
    private Task adjustTask(@NonNull Task task) {
        int type = task.getType();
        MessageLog.d("IM_TreeEngineImpl", "begin adjustTask, task = " + task);
        Task adjustedTask = task;
        if (task.getTree() == null){
            adjustedTask = Task.obtain(type, mTree, task.getTarget(), task.getData());
        }
        if (adjustedTask.getTarget() == null){
            Node node = (adjustedTask.getTree() == null) ? null : adjustedTask.getTree().getRootNode();
            adjustedTask = Task.obtain(adjustedTask.getType(), adjustedTask.getTree(), node != null ? node.getNodeCode() : null, adjustedTask.getData());
        }

        // the rebuilt task keeps the original task's id
        if (adjustedTask != null) {
            adjustedTask.setTaskId(task.getTaskId());
        }
        return adjustedTask;
    }

    /**
     * Runs under the read lock, so the root cannot change during the call. With no root, the
     * observer gets error "10012" and the executor is never reached.
     */
    private <T> void executeImpl(Task task, TaskObserver<T> observer,CallContext callContext) {
        if (mTree.getRootNode() == null){
            if (observer != null) {
                observer.onError("10012", "tree rootNode is null", null);
            }
            return;
        }
        task = adjustTask(task);
        mTreeExecutor.execute(task, observer, callContext);
    }

    @Override
    public Tree getTree() {
        return mTree;
    }

    /**
     * Must be paired with unlockRead, on the same thread, in a finally block.
     */
    @Deprecated
    public void lockRead() {
        mReadWriteLock.readLock().lock();
    }

    @Deprecated
    public void lockWrite() {
        mReadWriteLock.writeLock().lock();
    }

    /**
     * Rebuilds the tree under the write lock, after every running execution has released its read
     * lock. The node config comes from the provider's "message_tree_info_new" value, from a
     * built-in JSON default when that value is empty, or from a hand-built NodeConfig when there
     * is no provider or parsing throws. Any exception is printed and swallowed.
     */
    @Deprecated
    public void refreshImpl(CallContext callContext) {
        MessageLog.d("IM_TreeEngineImpl", "refreshTree. thread:", Thread.currentThread().getName());
        lockWrite();
        try {
            MessageLog.d("IM_TreeEngineImpl", "refreshTreeData. start...");
            //构造api所需要的node参数
            NodeConfig initNode = null;
            try {
                ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
                if(configurableInfoProvider != null){
                    String data = configurableInfoProvider.getZalvoVex("message_tree_info_new", "data", "");
                    String resultStr = "";
                    if(!TextUtils.isEmpty(data)){
                        resultStr = data;
                    } else {
                        resultStr = "{\"mergeTag\":\"1\",\"messageSyncMode\":0,\"needInit\":true,\"nodeCode\":{\"id\":\"1\"},\"sessionSyncMode\":2}";
                    }
                    // A parse failure is caught below and leaves initNode null, so the fallback
                    // block takes over.
                    initNode = JSON.parseObject(resultStr, NodeConfig.class);
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }
            // Reached when the provider is null or parsing threw. The values repeat the built-in
            // JSON default, except that the node code comes from NodeConstant.IM_NODE_CODE.
            if (initNode == null){
                initNode = new NodeConfig();
                initNode.setNodeCode(NodeConstant.IM_NODE_CODE);
                initNode.setSessionSyncMode(2);
                initNode.setMessageSyncMode(0);
                initNode.setMergeTag("1");
            }
            try {
                // needInit follows the login state for this identifier, and defaults to true if
                // that check throws.
                initNode.setNeedInit(Login.isLogin(mIdentifier));
            }catch (Exception e){
                e.printStackTrace();
                initNode.setNeedInit(true);
            }
            mTree.build(initNode);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Only the refresh started by tryInit moves the status to 2, and it does so even when
            // the build failed, so tryInit does not retry. A restart while the status is 0 leaves
            // it at 0.
            if (initStatus == 1){
                initStatus = 2;
            }
            unlockWrite();
        }
    }

    @Deprecated
    public void unlockRead() {
        mReadWriteLock.readLock().unlock();
    }

    @Deprecated
    public void unlockWrite() {
        mReadWriteLock.writeLock().unlock();
    }

    /**
     * Runs a full rebuild on a background thread whatever initStatus is. Tasks that start
     * meanwhile wait on the write lock.
     */
    public void restart(){
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                refreshImpl(CallContext.obtain(mIdentifier));
            }
        });
    }

    /**
     * Starts initialization on a background thread, so an execute call that comes later may find
     * the tree already built.
     */
    public void start(){
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                tryInit();
            }
        });
    }

    /**
     * Uses double-checked locking: the volatile read skips the monitor once the status is 2, and
     * the synchronized block lets only one thread move it from 0 to 1 and run refreshImpl. Threads
     * that arrive during that refresh wait on the monitor, so they return only after it finishes.
     * Always returns true.
     */
    @Deprecated
    public boolean tryInit() {
        if (initStatus != 2) {
            synchronized (this) {
                if (initStatus == 0){
                    initStatus = 1;
                    refreshImpl(CallContext.obtain(mIdentifier));
                }
            }
        }

        return true;
    }

    public void setEventListener(EventListener eventListener){
        this.mEventListener = eventListener;
    }

    @VisibleForTesting
    private void build(List<Node> nodes){

    }


    @Override
    public void setHandlerList(int taskType, Map<TaskHandler, Config> handlerConfigMap, List<TaskHandler> handlerList) {
        // Passes the chain setup on to the executor that runs the chains.
        mTreeExecutor.setHandlerList(taskType, handlerConfigMap, handlerList);
    }
}
