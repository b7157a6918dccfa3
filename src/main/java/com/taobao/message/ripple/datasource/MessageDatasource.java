/*
 * Contract for the per-identifier message store: adding, replacing, updating, deleting and
 * querying MessageModel rows, plus sending. Most operations come in pairs, one returning the
 * result directly and one handing the same type to a GetResultListener. Every method takes a
 * CallContext. Through EventChannelSupport it also carries events; MessagePushReceiver posts its
 * new-message events here, and RippleManager registers MessageDatasourceImpl under this interface
 * for each identifier.
 */
package com.taobao.message.ripple.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.udm.DirectionEnum;

import java.util.List;

public interface MessageDatasource extends EventChannelSupport {
    /**
     * message modify
     * @param messages messages to modify
     * @return true：ok false: failed
     */
    public boolean updateMessageItems(List<MessageModel> messages, CallContext context);

    /**
     * By Message Code batch deleted message
     * @param CodeList list of messages to be deleted
     * @return success or failure
     */
    public boolean deleteMessagesByCodeList(List<Code> CodeList, CallContext context);

    /**
     * @param messages list of messages to be added
     * @return success or failure
     */
    public boolean addMessages(List<MessageModel> messages, boolean isNewMsg, int type, CallContext context);

    /**
     * Listener form of addMessages: it takes the same inputs as the boolean form, but the outcome
     * is a List<MessageModel> handed to the listener instead of a returned flag.
     */
    public void addMessages(List<MessageModel> messages,boolean isNewMsg,int accountType, GetResultListener<List<MessageModel>,Object>listener,CallContext context);



    /**
     * Has no isNewMsg flag and returns a list of models rather than a boolean.
     */
    public List<MessageModel> addMessages(List<MessageModel> messages,int accountType, CallContext context);

    public boolean replaceMessages(List<MessageModel> messages,CallContext context);

    /**
     * Reads messages of one session view relative to the current message, in the given
     * DirectionEnum direction, with count as the requested size; the result is wrapped in a
     * MessageQueryResult.
     */
    public MessageQueryResult getMessages(Code sessionViewCode, MessageModel  current, DirectionEnum direction, int count,CallContext context);
    public void getMessages(final Code sessionViewCode, final MessageModel cur, final DirectionEnum direction, final int count,final GetResultListener<MessageQueryResult,Object> listener,CallContext context);

    /**
     * Looks messages up by their Code values, in contrast to getMessages, which pages through a
     * session view.
     */
    public List<MessageModel> getMessagesWithCodeList(List<Code> code, CallContext callContext);

    public void getMessagesWithCodeList(List<Code> code,GetResultListener<List<MessageModel>,Object> listener ,CallContext callContext);

    public List<MessageModel> getUnreadMessageByCode(Code sessionViewCode,CallContext context);

    public void getUnReadMessageByCode(Code sessionViewCode,GetResultListener<List<MessageModel>,Object>listener,CallContext context);


    /**
     * Applies changes given as ChangedRecoder entries, whereas updateMessageItems takes whole
     * models.
     */
    public boolean updateMessages(List<ChangedRecoder> recorders,CallContext context);

    /**
     * Uses a raw GetResultListener, so this interface does not fix the type of the result it
     * delivers.
     */
    public void updateMessages(List<ChangedRecoder> recorders,GetResultListener listener ,CallContext context);

    /**
     * Going by the annotations, messages and context must not be null, while the listener may be
     * null.
     */
    public void sendRippleMessage(@NonNull List<MessageModel> messages, int bizType, @Nullable GetResultListener<List<MessageModel>, Object> listener, @NonNull CallContext context);
}
