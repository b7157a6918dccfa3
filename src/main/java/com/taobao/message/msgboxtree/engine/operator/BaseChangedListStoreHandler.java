/*
 * Wraps the downstream observer passed to next. Each data item is turned into records, which are
 * stored when there are any, and the item is then forwarded; errors and completion go straight
 * through. With a null observer the records are still stored.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;

import java.util.List;

/**
 * Stores the change records of what the rest of the chain gives, then passes the data on as it
 * came. Data that transforms to no records stores nothing.
 */
public abstract class BaseChangedListStoreHandler<TD, DIST, S> implements TaskHandler<TD, DIST> {

    /**
     * May return null or an empty list to skip storing for that item.
     */
    public abstract List<S> transform(DIST data, DataInfo dataInfo);

    public abstract void store(List<S> data);

    @Override
    public void execute(Task<TD> task, final TaskObserver<DIST> observer, ExecuteContext executeContext, CallContext callContext) {
        // The work happens on the way back, after the rest of the chain produces data.
        executeContext.next(new TaskObserver<DIST>() {
            @Override
            public void onData(DIST data, DataInfo info) {
                List<S> records = transform(data, info);
                if (records != null && !records.isEmpty()) {
                    // Runs before onData is forwarded, so later observers see the data only after
                    // store has returned.
                    store(records);
                }
                if (observer != null) {
                    observer.onData(data, info);
                }
            }

            @Override
            public void onError(String code, String message, Object target) {
                if (observer != null) {
                    observer.onError(code, message, target);
                }
            }

            @Override
            public void onCompleted() {
                if (observer != null) {
                    observer.onCompleted();
                }
            }
        });
    }
}
