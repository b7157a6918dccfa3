/*
 * Turns sync payloads into work for the message store. isSupportType accepts a payload after
 * parsing only its header, and createTasks fully parses the accepted batch. Each message or
 * session body is stamped with its sync context and sync id, then collected into one shared
 * MessageAndSessionTask, which is returned as the only task. The identifier fixed at construction
 * must match the account currently logged in for any payload to be accepted.
 */
package com.taobao.message.ripple.sync.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.kit.result.Result;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageSyncTaskFactory implements BaseTaskFactory {

    /**
     * Account this factory serves; it is compared with the live login identifier on every
     * isSupportType call.
     */
    private String identifier;

    public MessageSyncTaskFactory(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public List<BaseTask> createTasks(@NonNull List<BizModel> models) {
        List<BaseTask> tasks = new ArrayList<>();
        // The task is created before the loop and returned even when models is empty or nothing
        // parses, so callers always get a one-element list.
        MessageAndSessionTask task = new MessageAndSessionTask();
        for (BizModel model : models) {
            Result result = ProtocolParser.process(model.getBizData());
            if (result.isSuccess() && null != result.getData()) {
                // Payloads that fail to parse, and bodies that are neither MessageModel nor
                // SessionModel, are dropped without notice.
                if (((ProtocolInfo) result.getData()).bodyEntity instanceof MessageModel) {
                    MessageModel messageModel = (MessageModel)((ProtocolInfo) result.getData()).bodyEntity;
                    messageModel.setSyncContext(model.getSyncContext());
                    messageModel.setSyncId(String.valueOf(model.getSyncId()));
                    task.addMessage(messageModel,
                            model.isFirstSync(),model.isHasMore(), model.getFromTaskId());
                } else if (((ProtocolInfo) result.getData()).bodyEntity instanceof SessionModel) {
                    SessionModel sessionModel = (SessionModel)((ProtocolInfo) result.getData()).bodyEntity;
                    sessionModel.setSyncContext(model.getSyncContext());
                    sessionModel.setSyncId(String.valueOf(model.getSyncId()));
                    task.addSession(sessionModel, model.getFromTaskId());
                }
            }
        }
        tasks.add(task);
        return tasks;
    }

    @Override
    public boolean isSupportType(int type, int from, String identifier, @NonNull BizModel model) {
        boolean support = false;
        // Only the header is parsed here; the body is parsed later in createTasks.
        Result<ProtocolInfo> result = ProtocolParser.processHead(model.getBizData());
        if (result.isSuccess() && null != result.getData()) {
            String loginId = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            // Accepted header types are 1 and 12. Both tests must pass, so a payload for another
            // account is refused even when its type matches.
            if((result.getData().header.type == 1 || result.getData().header.type == 12)
                    && TextUtils.equals(loginId, this.identifier)) {
                support = true;
            }
        }
        return support;
    }
}
