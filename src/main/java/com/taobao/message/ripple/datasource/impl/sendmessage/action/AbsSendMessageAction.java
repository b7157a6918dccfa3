/*
 * Sends a batch of chat messages: it prepares them, checks that they share one template type,
 * saves them locally, sends them in one remote request, and then writes the outcome back to the
 * local store. action() drives the whole flow and calls the abstract prepareMessage and
 * saveLocalData in that order, with optional type-specific hooks before the save and before the
 * remote send. The response is matched back to the messages by their client id through two
 * instance maps. Any failure goes through handleSendMessageError, which marks the saved messages
 * with status 13, persists them and reports the error code to the listener and the monitor.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IWorkThreadResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.IMessageSummaryTransform;
import com.taobao.message.ripple.RippleMessageSummaryManager;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;
import com.taobao.message.ripple.datasource.impl.sendmessage.RippleMessageSendHookManager;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;
import com.taobao.message.ripple.listener.LocalGetResultListener;
import com.taobao.message.ripple.network.batchsendmessage.ImMessageBatchSendImMessageRequest;
import com.taobao.message.ripple.network.batchsendmessage.SendImMessageData;
import com.taobao.message.ripple.network.sendmessage.SendIMMessageResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * send message action
 */
public abstract class AbsSendMessageAction {
    /**
     * Store used by saveLocalData in subclasses, and here to replace the saved models after a send
     * succeeds or fails.
     */
    public MessageDaoWrapper messageDao;
    /**
     * Wall-clock start of the latest action() call, used only for the cost logged on a successful
     * send.
     */
    private long sendCost = 0;
    /**
     * Request payload entries for the latest call. The list is reused and cleared on each send,
     * and the non-200 path reads it again to report each failed item.
     */
    private List<SendImMessageData> sendImDatas;
    /**
     * Keyed by the client id taken from each message's message code.
     */
    private Map<String, MessageModel> messageIndex;  /** to map Message **/
    /**
     * Keyed by getClientCode() of each saved model.
     */
    private  Map<String, MessageModel> messageModelIndex; /** to map MessageModel **/

    public AbsSendMessageAction(MessageDaoWrapper messageDao) {
        this.messageDao = messageDao;
        this.messageIndex = new HashMap<>();
        this.messageModelIndex = new HashMap<>();
    }

    /**
     * Returning null or an empty list makes action() stop at once without calling the listener.
     */
    public abstract List<MessageModel> prepareMessage(List<MessageModel> messageModels, GetResultListener<List<MessageModel>, Object> listener, CallContext context);
    /**
     * save to local DB
     *
     * @param messageModels
     * @param listener
     * @param context
     * @return message has bean saved
     */
    public abstract List<MessageModel> saveLocalData(List<MessageModel> messageModels, GetResultListener<List<MessageModel>, Object> listener, CallContext context);
    /**
     * Send steps run in order: prepare, type check, summary, local-ready callback, hook, local
     * save, local-result callback, downgrade check, hook, request build, and an async send. Each
     * early return stops every later step.
     */
    public void action(@NonNull final List<MessageModel> messages, @Nullable final GetResultListener<List<MessageModel>, Object> listener, @NonNull final CallContext context){

        MessageLog.i("AbsSendMessageAction","sendMessage");

        sendCost = System.currentTimeMillis();
        /** 开始发送时间 */
        final long beforeSendTime = MsgKitTimeUtil.getCurrentTimeStamp();
        // Filled by the send hooks; only "uploadSize" and "uploadTime" are read back, for the cost
        // stats.
        Map extra = new HashMap(); // 点对点图片上传 耗时

        List<MessageModel> messageModels = prepareMessage(messages, listener, context);

        // Nothing has been saved yet, so the listener is not told.
        if (messageModels == null || messageModels.isEmpty()) {
            return;
        }
        /** check message type **/
        if (!checkMessagesType(messageModels)) {
            // In debug builds a mixed batch fails loudly; in release it is dropped without any
            // callback.
            if (Env.isDebug()) {
                throw new IllegalStateException("checkMessagesType error, msgs = "
                        + messageModels);
            } else {
                return;
            }
        }

        /** set summary **/
        for (final MessageModel message : messageModels) {
            // getBody() is non-null here, because checkMessagesType has already rejected any
            // message without a ChatMessageBody.
            int templateType = message.getBody().getTemplateType();
            IMessageSummaryTransform<MessageModel,CallContext> transform = RippleMessageSummaryManager.getMessageSummaryTransform(templateType);
            if (transform != null) {
                String summary = transform.getSummary(message, context);
                // A null or empty summary keeps whatever summary the message already had.
                if (!TextUtils.isEmpty(summary)) {
                    message.setSummary(summary);
                }
            }
        }
        /** onLocalDataReady **/
        if(listener != null && listener instanceof LocalGetResultListener) {
            ((LocalGetResultListener) listener).onLocalDataReady(MessageModel.listClone(messageModels), context);
        }

        /** sendMessage hook **/
        int templateType = messageModels.get(0).getBody().getTemplateType();
        // The first message's template type stands for the whole batch, which checkMessagesType
        // allows because every message shares it.
        ISendMessageHook<List<MessageModel>, CallContext> sendMessageHook = RippleMessageSendHookManager.getInstance().getSendMessageHook(templateType);
        if (sendMessageHook != null) {
            // The hook may replace or filter the list; if it returns nothing, the error is
            // reported before anything is written locally.
            messageModels = sendMessageHook.hookBeforeSaveToLocalDB(messageModels, context, extra);
            if (messageModels == null || messageModels.isEmpty()) {
                if (null != listener) {
                    listener.onError("error_sendMsg_DB", "hookBeforeSaveToLocalDB return false", context);
                }
                return;
            }
        }
        // A null result means the save failed; the local listener is told below and the flow
        // stops.
        List<MessageModel> localMessageModels =  saveLocalData(messageModels,listener,context);
        /** save to DB **/
        if(listener != null && listener instanceof LocalGetResultListener) {
            // On success the listener gets a clone of the pre-save list, not the list that
            // saveLocalData returned.
            if (localMessageModels != null){
                ((LocalGetResultListener) listener).onLocalResultSuccess(MessageModel.listClone(messageModels), context);
            } else {
                ((LocalGetResultListener) listener).onLocalResultFailed("error_sendMsg_DB",
                        "MessageModel save to DB error", context);
            }
        }

        // A plain listener gets no callback here; only a LocalGetResultListener was told above.
        if (localMessageModels == null || localMessageModels.isEmpty()) {
            return;
        }

        // While the provider reports a downgrade, the messages already saved are marked failed at
        // once and no request is sent.
        if(ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()){ /** 消息降级 */
            handleSendMessageError("error_sendMsg", "send message is downgrade", context, localMessageModels, listener);
            return;
        }

        /** sendMessage hook **/
        if (sendMessageHook != null) {
            // From here on a failure must also update the saved rows, so an empty hook result goes
            // through handleSendMessageError.
            messageModels = sendMessageHook.hookBeforeSendRemote(messageModels, context, extra);
            if (messageModels == null || messageModels.isEmpty()) {
                handleSendMessageError("error_sendMsg_DB", "hookBeforeSendRemote return false", context, localMessageModels, listener);
                return;
            }
        }

        /** assemble parameters **/
        final List<MessageModel> finalMessageModels = messageModels;
        // The batch API name comes from the registered remote APIs; without it a debug build
        // throws, and a release build returns with the saved messages left at the status
        // prepareMessage set.
        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("batch_send_message_api_key");
        if(TextUtils.isEmpty(apiName)){
            if(Env.isDebug()){
                throw new IllegalArgumentException("send_message_api_key api not registered");
            }
            return;
        }
        // The list is kept on the instance and cleared, not rebuilt, so the non-200 callback can
        // read the same entries.
        if(sendImDatas == null){
            sendImDatas = new ArrayList<>();
        }else{
            sendImDatas.clear();
        }
        for(MessageModel message : messageModels){
            // The cast holds because checkMessagesType allowed only ChatMessageBody bodies.
            final ChatMessageBody chatMessageBody = (ChatMessageBody) message.getBody();
            SendImMessageData sendImMessageData = new SendImMessageData();
            sendImMessageData.sessionId = SessionCodeConverter.getSessionId(message.getSessionCode());
            sendImMessageData.content = chatMessageBody.getTemplateData();
            sendImMessageData.templateId = chatMessageBody.getTemplateType();
            sendImMessageData.ext = message.getExt();
            sendImMessageData.extraAttr = message.getExtraAttr();
            // The server echoes bizUnique in each response item; it is the key for both index maps
            // in the callback.
            sendImMessageData.bizUnique = MessageCodeConverter.getClientId(message.getMessageCode());
            sendImDatas.add(sendImMessageData);

            ConfigManager.getInstance().getLogAdapter().log(2,"AbsSendMessageAction", "prepare_send_message" + message.toString());
        }
        final List<MessageModel> finalLocalMessageModels = localMessageModels;

        ImMessageBatchSendImMessageRequest request = new ImMessageBatchSendImMessageRequest();
        request.setAPI_NAME(apiName);
        request.setTemplateId(templateType);
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as "$ref" references.
        request.setImMessages(JSON.toJSONString(sendImDatas,SerializerFeature.DisableCircularReferenceDetect));
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(
                request.toRequestMap()
                , new IWorkThreadResultListener() {
            @Override
            public void onResult(int statusCode, Map<String, Object> data) {
                // Only status 200 parses the response; any other code reports every entry as a
                // send failure.
                if (200 == statusCode){
                    /** 调用SDK的接口， 耗时*/
                    long sdkTimeCost  = MsgKitTimeUtil.getCurrentTimeStamp() - beforeSendTime;

                    ConfigManager.getInstance().getLogAdapter().log(3,"AbsSendMessageAction", "Send message success 耗时："+(System.currentTimeMillis() - sendCost));
                    // Indexing first sets every model to status 13, so items the server does not
                    // confirm stay at that status when the batch is replaced below.
                    indexMessages(finalMessageModels);
                    indexMessageModels(finalLocalMessageModels);
                    if(data != null &&  !data.isEmpty()){
                        String responseData = (String) data.get("responseData");
                        if(!TextUtils.isEmpty(responseData)){
                            try {
                                 // Parse errors and any exception thrown later in this block end
                                 // up in the catch below and mark the whole batch failed.
                                 SendIMMessageResponseData sendIMMessageResponseData = JSON.parseObject(responseData,SendIMMessageResponseData.class);
                                if(sendIMMessageResponseData != null ){
                                    List<SendIMMessageResponseData.ResponseItem> data1 = sendIMMessageResponseData.result;
                                    // If the result list is null or empty, the messages are
                                    // marked failed through handleSendMessageError.
                                    if(data1 != null && !data1.isEmpty()){
                                        for(SendIMMessageResponseData.ResponseItem responseItem  : sendIMMessageResponseData.result){
                                            // A response item updates a message only when its
                                            // bizUnique is found in both maps and success is true;
                                            // the rest keep the status 13 set above.
                                            MessageModel messageModel = messageIndex.get(responseItem.bizUnique);
                                            MessageModel msgModel = messageModelIndex.get(responseItem.bizUnique);
                                            if(messageModel != null && responseItem.success && null != msgModel) {
                                                // The new code keeps the local client id and adds
                                                // the server message id.
                                                messageModel.setMessageCode(new Code(responseItem.messageId, MessageCodeConverter.getClientId(messageModel.getMessageCode())));
                                                msgModel.setMessageId(responseItem.messageId);
                                                /** set model messages params  **/
                                                messageModel.setReceiverAccountType(responseItem.toAccountType);
                                                msgModel.setReceiverAccountType(responseItem.toAccountType);
                                                messageModel.setReceiverId(responseItem.toUserId);
                                                msgModel.setReceiverId(responseItem.toUserId);
                                                // Without a server time, the local send time set in
                                                // prepareMessage stays in place.
                                                if(responseItem.currentTime != null){
                                                    messageModel.setSendTime(responseItem.currentTime);
                                                    msgModel.setSendTime(responseItem.currentTime);
                                                }
                                                // Status 0 is written on both the sent and the saved
                                                // copy, so the replace below persists it.
                                                messageModel.setStatus(0);
                                                msgModel.setStatus(0);

                                                if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
                                                  String messageType = "buyerToSeller";
                                                  if(Env.isSeller()) {
                                                    messageType = "sellerToBuyer";
                                                  }
                                                  // Success tracking runs only when a UT track
                                                  // provider is configured; the direction string
                                                  // depends on Env.isSeller().
                                                  ConfigManager.getInstance().getMessageUTTrackProvider().onMessageSendSuccess(
                                                      msgModel.getMessageId(),
                                                      msgModel.getReceiverId(),
                                                      msgModel.getSenderId(),
                                                      getVoucherId(msgModel),
                                                      getConversationId(msgModel),
                                                      getCardType(msgModel),
                                                      beforeSendTime + "",
                                                      messageType
                                                  );
                                                }
                                            }
                                        }
                                        /** replace messages to DB **/
                                        long dbStartTime = System.currentTimeMillis();
                                        // Every saved model is written back, both the confirmed
                                        // ones at status 0 and the unconfirmed ones at 13.
                                        boolean replaceBatch = messageDao.replaceBatch(finalLocalMessageModels,context);
                                        long dbEndTime = System.currentTimeMillis();
                                        long dbTimeCost  = dbEndTime - dbStartTime;
                                        if(null != listener){
                                            if (replaceBatch) {
                                                // The listener gets a clone of the list sent after
                                                // the hooks, not the saved list.
                                                List<MessageModel> result = MessageModel.listClone(finalMessageModels);
                                                listener.onSuccess(result, context);
                                            } else {
                                                ConfigManager.getInstance().getLogAdapter().log(4,"AbsSendMessageAction", "MessageModel save to DB error");
                                                listener.onError("error_sendMsg_DB", "MessageModel save to DB error", context);
                                            }
                                        }
                                        if(replaceBatch){
                                            MsgMonitor.commitSuccess("im", "send_message");

                                            // Total cost runs from beforeSendTime, taken before
                                            // prepareMessage, to now.
                                            long allTimeCost = TimeStamp.getCurrentTimeStamp() - beforeSendTime;
                                            String uploadSize =  ValueUtil.getString(extra, "uploadSize"); // 图片上传大小
                                            double uploadTime = -1;
                                            try {
                                                // A missing or non-Double value throws, which is
                                                // swallowed so uploadTime stays at -1.
                                                uploadTime =  (double) extra.get("uploadTime"); // 图片上传耗时
                                            }catch (Exception e) {
                                            }

                                            HashMap<String, String> dimensionValues = new HashMap();
                                            dimensionValues.put("messageType", String.valueOf(templateType));
                                            // Attachment size and time are recorded only when the
                                            // hook supplied both.
                                            if (!TextUtils.isEmpty(uploadSize) && -1 != uploadTime) {
                                                dimensionValues.put("attachmentSize", uploadSize);
                                            }

                                            HashMap<String, Double> measureValues = new HashMap<>();
                                            measureValues.put("timeCost", (double)allTimeCost); // 消息发送耗时

                                            if (!TextUtils.isEmpty(uploadSize) && -1 != uploadTime) {
                                                measureValues.put("attachmentTimeCost",uploadTime); // 图片上传耗时
                                            }

                                            // Time from the start of the send to the network
                                            // callback, and the time of the batch replace, are
                                            // recorded separately.
                                            measureValues.put("im_monitor_dimen_message_send_mtop", (double)sdkTimeCost);
                                            measureValues.put("im_monitor_dimen_message_send_db", (double)dbTimeCost);

                                            MsgMonitor.commitStat("im", "send_message_cost", dimensionValues,
                                                measureValues);
                                        }else{
                                            // The DB failure was already sent to the listener
                                            // above; here it is only logged and monitored.
                                            String ErrorMessage = "Send message failed errorMsg:";
                                            ConfigManager.getInstance().getLogAdapter().log(4,"AbsSendMessageAction", "send_message_failed save to DB error");
                                            MsgMonitor.commitFail("im", "send_message", ErrorMessage, "save to DB error: " + String.valueOf(finalLocalMessageModels));
                                        }

                                    } else {
                                        // A parsed response whose result list is null or empty
                                        // marks the whole batch failed.
                                        handleSendMessageError("error_sendMsg", "result isEmpty", context, finalLocalMessageModels, listener);
                                    }
                                }
                            }catch (Exception e){
                                ConfigManager.getInstance().getLogAdapter().log(4,"AbsSendMessageAction", "message解析error " + e.toString());
                                handleSendMessageError("error_sendMsg", "message解析error ", context, finalLocalMessageModels, listener);
                            }
                            // Returning here keeps the network-error path below from running once
                            // responseData was present.
                            return;
                        }
                    }
                    // Reached when data is null or empty or holds no responseData string.
                    ConfigManager.getInstance().getLogAdapter().log(4,"AbsSendMessageAction", "Send message failed errorMsg:Network error");
                    handleSendMessageError("error_sendMsg_Mtop", "dataJson isEmpty", context, finalLocalMessageModels, listener);
                } else {

                    if (ConfigManager.getInstance().getMessageUTTrackProvider() != null ) {
                      int i = 0;
                      String receiverId = null;
                      String senderId = null;

                      // The saved models are indexed here so the lookup can find them. The
                      // getters return null for a null model.
                      indexMessageModels(finalLocalMessageModels);
                      // Each request entry is reported even when its model is not found; the
                      // helpers then return null.
                      for (; i < sendImDatas.size();i++) {
                        MessageModel msgs = messageModelIndex.get(sendImDatas.get(i).bizUnique);
                        receiverId = msgs == null ? null : msgs.getReceiverId();
                        senderId = msgs == null ? null :msgs.getSenderId();
                        ConfigManager.getInstance().getMessageUTTrackProvider().onMessageSendFail(
                            sendImDatas.get(i).bizUnique,
                            receiverId,
                            senderId,
                            getVoucherId(msgs),
                            getConversationId(msgs),
                            getCardType(msgs),
                            statusCode + "",
                            beforeSendTime + ""
                        );
                      }
                    }

                    ConfigManager.getInstance().getLogAdapter().log(4,"AbsSendMessageAction", "Send message failed errorMsg:"+statusCode);
                    // The HTTP status code, as a string, becomes the error code given to the
                    // listener.
                    handleSendMessageError(String.valueOf(statusCode), "Mtop send message failed errorMsg:", context, finalLocalMessageModels, listener);
                 }
                }
            });
    }

    /**
     * Returns true only when every body is a ChatMessageBody and all share the first message's
     * template type; for example types 5, 5, 7 fail on the third message, and an empty list
     * passes.
     */
    private boolean checkMessagesType(List<MessageModel> messageModels) {
        int type = -1;
        boolean typeCheckError = false;
        for (MessageModel message : messageModels) {
            if (message.getBody() == null || !(message.getBody() instanceof ChatMessageBody)) {
                typeCheckError = true;
                break;
            }
            if (type == -1) {
                type = message.getBody().getTemplateType();
            } else {
                if (message.getBody().getTemplateType() != type) {
                    typeCheckError = true;
                    break;
                }
            }
        }
        return !typeCheckError;
    }

    /**
     * Parses the template data as JSON and returns its "voucherId" string; it returns null for a
     * null model, a null body or data that parses to null.
     */
    @Nullable
    private static String getVoucherId(MessageModel model) {
      if (model == null) {
        return null;
      }
      ChatMessageBody body = (ChatMessageBody) model.getBody();
      if (body == null) {
        return null;
      }
      JSONObject dataJo = JSON.parseObject(body.getTemplateData());
      if(dataJo == null){
        return null;
      }
      return dataJo.getString("voucherId");
    }

    /**
     * Looks up the layout data in order under "dxCard", "card" and "cardType", and returns the
     * first non-null value as a string.
     */
    @Nullable
    private static String getCardType(MessageModel model) {
      if (model == null) {
        return null;
      }
      ChatMessageBody body = (ChatMessageBody) model.getBody();
      if (body == null) {
        return null;
      }
      Map<String,Object> layoutDatas = body.getLayoutData();
      if (layoutDatas == null) {
        return null;
      }

      Object dxCardObj = layoutDatas.get("dxCard");
      if (dxCardObj == null) {
        dxCardObj = layoutDatas.get("card");
        if (dxCardObj == null) {
          dxCardObj = layoutDatas.get("cardType");
        }
        return dxCardObj == null ? null : dxCardObj.toString();
      } else {
        return dxCardObj.toString();
      }
    }

    /**
     * The conversation id reported to tracking is the model's session id.
     */
    @Nullable
    private static String getConversationId(MessageModel model) {
      if (model == null) {
        return null;
      }
      return model.getSessionId();
    }


    /**
     * Marks every given model with status 13, persists them with replaceBatch without checking its
     * result, notifies the listener, then records a monitor failure.
     */
    private void handleSendMessageError(String errorCode, String errorMsg, CallContext context, List<MessageModel> messageModels, @Nullable GetResultListener<List<MessageModel>, Object> listener) {
        MessageLog.e("AbsSendMessageAction","handleMessageError("+errorCode+", "+errorMsg);
        for(MessageModel messageModel : messageModels){
            messageModel.setStatus(13);
        }
        messageDao.replaceBatch(messageModels,context);
        if(listener != null){
            listener.onError(errorCode,errorMsg,context);
        }
        MsgMonitor.commitFail("im", "send_message", errorCode, errorMsg);
    }
    /**
     * Side effect: each model is also set to status 13, which a later success may overwrite with
     * 0.
     */
    private void indexMessageModels(List<MessageModel> messageModels) {
       for(MessageModel m : messageModels){
           this.messageModelIndex.put(m.getClientCode(), m);
           m.setStatus(13);
       }
    }

    /**
     * Same as indexMessageModels, but it keys by the client id from the message code rather than
     * by getClientCode().
     */
    private void indexMessages(List<MessageModel> messageModels) {
        for(MessageModel m : messageModels){
            this.messageIndex.put(MessageCodeConverter.getClientId(m.getMessageCode()), m);
            m.setStatus(13);
        }
    }
}
