/*
 * Stores a batch of incoming messages by reconciling them with the ones already saved. One query
 * fetches the stored messages that match the batch's message codes. Each incoming message is then
 * added as new, merged into its single stored match and replaced, or left out of the writes when
 * several stored messages match. Adds are written before replaces, and segment data is saved last
 * unless type is 3; each step runs only if the one before it succeeded. Messages chosen for the
 * result are appended to resultMessages, which getResultMessages exposes after action.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplaceMessagesAction {

    private MessageDaoWrapper messageDao;

    private MixInboxHelper mixInboxHelper;

    /**
     * Grows with every action call on the same instance and is never cleared here, so one instance
     * serves one batch if callers expect only that batch's results.
     */
    private List<MessageModel> resultMessages = new ArrayList<>();

    public ReplaceMessagesAction(MessageDaoWrapper messageDao, MixInboxHelper mixInboxHelper) {
        this.messageDao = messageDao;
        this.mixInboxHelper = mixInboxHelper;
    }

    /**
     * A stored message matches on an equal non-empty message id, or on an equal client code when
     * its status is not 0. For example, with an empty message id and client id c1, a stored
     * message with client code c1 and status 0 is ignored, while one with status 2 matches.
     */
    private List<MessageModel> getExistMessageModels(List<MessageModel> messages, Code code) {
        List<MessageModel> list = new ArrayList<MessageModel>();
        if (messages == null || code == null) {
            return list;
        }

        String messageId = MessageCodeConverter.getMessageId(code);
        String clientId = MessageCodeConverter.getClientId(code);

        // A code with neither id matches nothing, so its message is treated as new.
        if (TextUtils.isEmpty(messageId) && TextUtils.isEmpty(clientId)) {
            return list;
        }

        for (MessageModel messageModel : messages) {
            if ((!TextUtils.isEmpty(messageId) && TextUtils.equals(messageId, messageModel.getMessageId()))
                    || (TextUtils.equals(clientId, messageModel.getClientCode()) && messageModel.getStatus()!=0)
                    ) {
                list.add(messageModel);
            }
        }
        return list;
    }

    public boolean action(List<MessageModel> messages, int type, CallContext callContext) {
        boolean result = true;

        // An empty or null batch counts as success and touches no storage.
        if (messages == null || messages.isEmpty()) {
            return result;
        }

        Condition condition = MessageCodeConditionBuilder.buildByMessageList(messages);
        List<MessageModel> matchMessages = messageDao.queryByCondition(condition, -1,
                callContext);

        List<MessageModel> addList = new ArrayList<>();
        List<MessageModel> replaceList = new ArrayList<>();
        for (MessageModel messageModel : messages) {
            List<MessageModel> existMessageModels = getExistMessageModels(matchMessages, messageModel.getMessageCode());

            if (existMessageModels.isEmpty()) {
                //local don't exist
                addList.add(messageModel);
                resultMessages.add(messageModel);
            } else if (existMessageModels.size() == 1) {
                MessageModel localMessage = existMessageModels.get(0);
                // A single stored match with status 1 is neither rewritten nor added to the
                // results.
                if (localMessage.getStatus() != 1) {
                    // The incoming message is parsed before the merge, and the merged stored
                    // message is what gets replaced and reported.
                    MessageUtils.parseMessageDoToMessageModel(messageModel);
                    //merge
                    localMessage = MessageUtils.messageMerge(localMessage, messageModel);

                    replaceList.add(localMessage);

                    resultMessages.add(localMessage);
                }
            } else {
                // With several stored matches nothing is written, but the incoming message is
                // still reported.
                resultMessages.add(messageModel);

                if (Env.isDebug()) {
                    existMessageModels.toString();
                }
            }
        }

        if (!addList.isEmpty()) {
            result = messageDao.addBatch(addList, callContext);
        }
        if (!replaceList.isEmpty()) {
            // Replace runs only if the add succeeded, so a failed add skips all later writes.
            if (result) {
                result = messageDao.replaceBatch(replaceList, callContext);
            }
        }

        if (result) {
            // Segments are saved from the full incoming list, including messages skipped above;
            // type 3 skips segment saving.
            if (3 != type) {
                //save segment
                result = mixInboxHelper.saveMessageSegment(messages, type, callContext);
            }
        }
        return result;

    }

    public List<MessageModel> getResultMessages() {
        return resultMessages;
    }

}
