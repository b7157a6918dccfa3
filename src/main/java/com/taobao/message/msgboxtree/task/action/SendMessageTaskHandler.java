/*
 * Handles a send task without calling next, so it is the last handler to run for the task and
 * later handlers in its chain never run. Each callback that reports converts the message models to
 * content nodes and passes them to the observer with a fresh DataInfo. The observer must be
 * non-null, since every callback uses it without a check.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.task.action.data.AddMessageData;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.impl.ContentNodeBuilder;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.listener.LocalGetResultListener;

import java.util.List;

/**
 * Sends a task's messages through the account's MessageDatasource. The messages, ready to store,
 * are given as data first (so they show as sending); when the gateway answers they are given again
 * with their sent or failed status, then the task completes or fails.
 */
public class SendMessageTaskHandler implements TaskHandler<AddMessageData, List<ContentNode>> {
    private final String mIdentifier;

    public SendMessageTaskHandler(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public void execute(Task<AddMessageData> task, final TaskObserver<List<ContentNode>> observer, ExecuteContext executeContext, CallContext callContext) {
        // These same model objects are reused in onError.
        final List<MessageModel> messages = task.getData().getMessages();
        DataSourceManager.getInstance().get(MessageDatasource.class, mIdentifier).sendRippleMessage(messages, 0,
                new LocalGetResultListener<List<MessageModel>, Object>() {
                    // Local readiness gives the first data; the local success and failure
                    // callbacks are left empty, so only the gateway result ends the task.
                    @Override
                    public void onLocalDataReady(List<MessageModel> data, Object context) {
                        // Converts the models as they are when stored locally, before the gateway
                        // answers.
                        observer.onData(ContentNodeBuilder.assembleMessageList(data), new DataInfo());
                    }

                    @Override
                    public void onLocalResultSuccess(List<MessageModel> data, Object context) {
                    }

                    @Override
                    public void onLocalResultFailed(String errorCode, String errorInfo, Object context) {
                    }

                    @Override
                    public void onSuccess(List<MessageModel> data, Object context) {
                        // Data is given before onCompleted, so the observer has the final statuses
                        // when the task ends.
                        observer.onData(ContentNodeBuilder.assembleMessageList(data), new DataInfo());
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo, Object context) {
                        // The messages now carry the failed status the send gave them.
                        observer.onData(ContentNodeBuilder.assembleMessageList(messages), new DataInfo());
                        // As on success, the data comes first and the error ends the task; no
                        // onCompleted follows.
                        observer.onError(errorCode, errorInfo, context);
                    }
                }, callContext);
    }
}
