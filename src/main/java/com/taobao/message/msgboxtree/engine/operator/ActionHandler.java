/*
 * Wraps the downstream observer so that each item the next stage of the execute chain emits goes
 * through the subclass's action before it is forwarded. The action also receives the task, the
 * shared execute store and the call context. Errors and completion pass straight through.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.util.Pair;

/**
 * 数据action处理类
 */
public abstract class ActionHandler <TD,DIST,SRC> implements TaskHandler<TD,DIST> {

    @Override
    public void execute(final Task<TD> task, final TaskObserver<DIST> observer, ExecuteContext executeContext, final CallContext callContext) {
        final ExecuteContext finalExecuteContext = executeContext;
        // Nothing is emitted here directly; results arrive only through this observer once the
        // next handler produces data.
        executeContext.next(new TaskObserver<SRC>() {
            @Override
            public void onData(SRC data, DataInfo dataInfo) {
                // With no downstream observer the action is skipped entirely, so its side effects
                // do not run either.
                if(observer!=null) {
                    Pair<DIST, DataInfo> pair = null;
                    try {
                        pair = action(task, finalExecuteContext.getStore(), data, dataInfo, callContext);
                    }catch (Exception e){
                        throw e;
                    }
                    // A subclass must not return null; a null pair becomes an
                    // IllegalArgumentException thrown from the data callback.
                    if(pair==null){
                        throw new IllegalArgumentException("pair: null.");
                    }
                    observer.onData(pair.first, pair.second);
                }
            }

            @Override
            public void onError(String code, String message, Object extra) {
                if(observer!=null) {
                    observer.onError(code, message, extra);
                }
            }

            @Override
            public void onCompleted() {
                if(observer!=null) {
                    observer.onCompleted();
                }
            }
        });
    }

    /**
     * Maps one upstream item to the value and data info sent downstream.
     */
    public abstract Pair<DIST,DataInfo> action(Task<TD> task, ExecuteStore store, SRC data, DataInfo dataInfo, CallContext callContext);

}
