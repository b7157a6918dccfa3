/*
 * Tests TreeExecutorImpl, which runs a task through the handler list registered for the task's
 * type. Handlers are registered per type with setHandlerList, and each handler passes control on
 * with context.next. The observer gets onCompleted once the chain has run past its last handler.
 * The tests cover running order, handlers configured to run only on a direct execution, and a
 * store that keeps values per target across executions.
 */
package com.taobao.message.msgboxtree.engine;

import static org.junit.Assert.assertEquals;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TreeExecutorImplTest {

    /** A handler that records its name and hands the task on to the rest of the chain. */
    private static TaskHandler<Object, Object> step(final String name, final List<String> log) {
        return (task, observer, context, callContext) -> {
            log.add(name);
            context.next(observer);
        };
    }

    /**
     * Turns observer callbacks into log entries, so one list records both handler order and
     * results.
     */
    private static TaskObserver<Object> recorder(final List<String> log) {
        return new TaskObserver<Object>() {
            @Override
            public void onData(Object data, DataInfo info) {
                log.add("data:" + data);
            }

            @Override
            public void onError(String code, String message, Object target) {
                log.add("error:" + code);
            }

            @Override
            public void onCompleted() {
                log.add("completed");
            }
        };
    }

    @Test
    public void chainRunsInOrderAndCompletesPastTheLastHandler() {
        List<String> log = new ArrayList<>();
        TreeExecutorImpl executor = new TreeExecutorImpl("id", false);
        // Registers the two logging handlers for task type 7, with no per-handler config.
        executor.setHandlerList(7, null, Arrays.asList(step("a", log), step("b", log)));

        executor.execute(Task.obtain(7, new Code("n")), recorder(log), CallContext.obtain("id"));

        // Neither handler completes the observer itself. "completed" appears because calling next
        // after "b" reaches the end of the chain.
        assertEquals(Arrays.asList("a", "b", "completed"), log);
    }

    @Test
    public void onlyFirstHandlersAreLeftOutOfNestedTasks() {
        final List<String> log = new ArrayList<>();
        final TreeExecutorImpl executor = new TreeExecutorImpl("id", false);
        TaskHandler<Object, Object> first = step("first-only", log);
        // Config(true) on the first handler makes it run when type 1 is executed directly, but not
        // when another handler invokes a type-1 task.
        executor.setHandlerList(1, Collections.singletonMap(first, new Config(true)),
                Arrays.asList(first, step("always", log)));
        // Type 2 runs a type-1 task as a nested (not first) execution.
        executor.setHandlerList(2, null, Collections.<TaskHandler>singletonList(
                (TaskHandler<Object, Object>) (task, observer, context, callContext) ->
                        context.invoke(Task.obtain(1, new Code("n")), observer, callContext)));

        // Run directly, type 1 goes through both handlers and logs first-only, always, completed.
        executor.execute(Task.obtain(1, new Code("n")), recorder(log), CallContext.obtain("id"));
        // Type 2's handler logs nothing and invokes a type-1 task. The nested task skips
        // first-only and logs only always and completed.
        executor.execute(Task.obtain(2, new Code("n")), recorder(log), CallContext.obtain("id"));

        assertEquals(Arrays.asList("first-only", "always", "completed", "always", "completed"), log);
    }

    @Test
    public void storeKeepsValuesPerTargetAcrossTasks() {
        final List<String> log = new ArrayList<>();
        TreeExecutorImpl executor = new TreeExecutorImpl("id", false);
        executor.setHandlerList(3, null, Collections.<TaskHandler>singletonList(
                (TaskHandler<Object, Object>) (task, observer, context, callContext) -> {
                    // The store is read by the task's target and the key "count". A null result
                    // means this target has no count yet.
                    Integer seen = context.getStore().get(task.getTarget(), "count");
                    int count = seen == null ? 1 : seen + 1;
                    context.getStore().put(task.getTarget(), "count", count);
                    observer.onData(count, null);
                    observer.onCompleted();
                }));

        // Two tasks for target a count 1 and then 2, while target b starts again at 1. Each call
        // builds a new Code, so targets are matched by value, and the store outlives each execute
        // call.
        executor.execute(Task.obtain(3, new Code("a")), recorder(log), CallContext.obtain("id"));
        executor.execute(Task.obtain(3, new Code("a")), recorder(log), CallContext.obtain("id"));
        executor.execute(Task.obtain(3, new Code("b")), recorder(log), CallContext.obtain("id"));

        assertEquals(Arrays.asList("data:1", "completed", "data:2", "completed", "data:1", "completed"), log);
    }
}
