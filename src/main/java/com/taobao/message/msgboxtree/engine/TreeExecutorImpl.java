/*
 * A task runs by building its type's handler list under the builder lock, then walking it through
 * Step contexts that each hold the next index. Handlers reach later handlers only through next, so
 * a handler that never calls it ends the chain there. The observer is completed only when a Step
 * runs past the end. Nested tasks started through invoke get their own chain but share the one
 * Store.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a task through the handler chain set for its type. Each handler gets a context whose
 * {@code next} runs the rest of the chain and whose {@code invoke} runs another task as a nested,
 * not-first execution; past the last handler the observer is completed. The store lives as long as
 * the executor, so handlers can keep state per target across tasks.
 */
class TreeExecutorImpl implements TreeExecutor, ChainConfigSupport {
    private final String mIdentifier;
    private final boolean mAsyncFlag;
    private final ChainBuilder mChainBuilder = new ChainBuilder();
    /**
     * Shared by every Step of every task this executor runs, nested ones included.
     */
    private final Store mStore = new Store();

    TreeExecutorImpl(String identifier, boolean asyncFlag) {
        this.mIdentifier = identifier;
        this.mAsyncFlag = asyncFlag;
    }

    @Override
    public <T> void execute(Task task, TaskObserver<T> observer, CallContext callContext) {
        run(task, observer, callContext, true);
    }

    private <T> void run(Task task, TaskObserver<T> observer, CallContext callContext, boolean first) {
        // first is true only for calls through execute; tasks started with invoke pass false.
        FullExecuteInfo info = new FullExecuteInfo(first, observer, null, null);
        List<TaskHandler> chain;
        // Locks the same monitor as setHandlerList, so a chain is never built while a type's
        // handlers are being replaced.
        synchronized (mChainBuilder) {
            chain = mChainBuilder.builder(task.getType(), info);
        }
        new Step(task, chain, 0, callContext).next(observer);
    }

    @Override
    public void setHandlerList(int taskType, Map<TaskHandler, Config> configMap, List<TaskHandler> taskHandlerList) {
        synchronized (mChainBuilder) {
            mChainBuilder.setHandlerList(taskType, configMap, taskHandlerList);
        }
    }

    private class Step implements ExecuteContext {
        private final Task task;
        private final List<TaskHandler> chain;
        private final int index;
        private final CallContext callContext;

        Step(Task task, List<TaskHandler> chain, int index, CallContext callContext) {
            this.task = task;
            this.chain = chain;
            this.index = index;
            this.callContext = callContext;
        }

        @Override
        public <T> void invoke(Task task, TaskObserver<T> taskObserver, CallContext callContext) {
            run(task, taskObserver, callContext, false);
        }

        @Override
        public <T> void next(TaskObserver<T> taskObserver) {
            if (index >= chain.size()) {
                if (taskObserver != null) {
                    taskObserver.onCompleted();
                }
                return;
            }
            // Each call makes a fresh Step one index further, so Steps never change and a handler
            // may call next later, even after it returns. Example with two handlers: next at index
            // 0 runs handler 0, its next runs handler 1, and the third call completes the
            // observer.
            chain.get(index).execute(task, taskObserver, new Step(task, chain, index + 1, callContext), callContext);
        }

        @Override
        public ExecuteStore getStore() {
            return mStore;
        }
    }

    private static class Store implements ExecuteStore {
        /**
         * Key used in place of a null code, since ConcurrentHashMap rejects null keys; put and get
         * without a code share this bucket.
         */
        private static final Object NO_CODE = new Object();
        private final Map<Object, Map<String, Object>> data = new ConcurrentHashMap<>();

        /**
         * Creates the code's map on first use; the check and the put are not atomic on their own
         * and rely on the synchronized callers.
         */
        private Map<String, Object> of(Object code) {
            Object k = code == null ? NO_CODE : code;
            Map<String, Object> m = data.get(k);
            if (m == null) {
                m = new ConcurrentHashMap<>();
                data.put(k, m);
            }
            return m;
        }

        @Override
        public <S> S get(String key) {
            return get(null, key);
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <S> S get(Code code, String key) {
            return (S) of(code).get(key);
        }

        @Override
        public <S> void put(String key, S value) {
            put(null, key, value);
        }

        @Override
        public synchronized <S> void put(Code code, String key, S value) {
            // A null value removes the key, because ConcurrentHashMap cannot hold null values; a
            // later get then returns null, as for a key never set.
            if (value == null) {
                of(code).remove(key);
            } else {
                of(code).put(key, value);
            }
        }
    }
}
