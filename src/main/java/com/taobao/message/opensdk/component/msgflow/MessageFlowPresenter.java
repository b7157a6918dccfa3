/*
 * Connects a message list view to a message repository, turning repository data and events into
 * view refreshes and scrolling. The constructor binds the repository's observable MessageDO list
 * to an observable MessageVO list through ObserverListBinder, which converts each item with the
 * view's converter, so mDatas always follows the repository. start() hands that list to the view
 * and runs the first query; later pulls page in older messages. Query callbacks and repository
 * events both end in handleMessage, whose code picks between a refresh, a scroll to the bottom or
 * a history insert. The expected order is construct, start, then destory.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.platform.dataprovider.ObservableArrayListEx;
import com.taobao.message.platform.dataprovider.ObserverListBinder;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 消息列表presenter
 *         <p>
 *         消息模块的组织结构：
 *                                  —————> featurePresenter
 *         messageflowView <-----> messageFlowPresenter <—————>
 *                                  —————> messageView
 */
public class MessageFlowPresenter implements BasePresenter, EventListener, FeaturePresenter.Host, MessagePresenter.Host, GetResultCacheListener<List<Code>,Boolean> {

    /**
     * The constructor registers this presenter as the view's event listener, so view events arrive
     * in onEvent.
     */
    private MessageFlowView mView;

    private MessageFlowRepository mFlowRepository;

    /**
     * Gets the first chance at every view event; when it returns true, the presenter's own
     * handling is skipped.
     */
    private EventListener mOutListener;
    //标志是否当前展示一屏以上消息
    private boolean mScollOneScreenFlag = false;

    /**
     * When true, new messages still refresh and scroll to the bottom even after the user has
     * scrolled up more than a screen.
     */
    private boolean mNewMsgForceScroll = false;

    private boolean mFirstLoadFlag = true;

    /**
     * The list the view renders; start() hands it over, and only mObserverListBinder writes to it.
     */
    private ObservableList<MessageVO> mDatas;

    /**
     * Mirrors each change of the repository's MessageDO list into mDatas as converted MessageVO
     * items.
     */
    private ObserverListBinder<MessageDO, MessageVO> mObserverListBinder;

    /**
     * Used only by the first query in start(); refreshMessageList queries with null instead.
     */
    private String locateMessageId;

    public MessageFlowPresenter(MessageFlowView view, MessageFlowRepository flowRepository, String locateMessageId) {
        this.mView = view;
        mView.setEventListener(this);
        mFlowRepository = flowRepository;

        this.locateMessageId = locateMessageId;

        mDatas = new ObservableArrayListEx<MessageVO>();
        mObserverListBinder = new ObserverListBinder<MessageDO, MessageVO>(mFlowRepository.getMessageList(), mDatas) {

            @Override
            public MessageVO convert(MessageDO messageDO) {
                // Conversion goes through the view's converter, so the view must supply one before
                // the repository list first changes.
                return mView.getMessageConvertor().convert(messageDO);
            }
        };
        // Without this registration mDatas would never follow the repository list.
        mFlowRepository.getMessageList().addOnListChangedCallback(mObserverListBinder);

        mFlowRepository.setEventListener(new com.taobao.message.common.inter.service.event.EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                // Each branch needs both the event type and the name to match. Code 2 always
                // refreshes and scrolls to the bottom; the content is cast to List<MessageDO>, and
                // any failure while showing it is swallowed.
                if (TextUtils.equals(event.type,EventType.MessageChangedTypeUpdate.name()) && TextUtils.equals(event.name, "update_send_message_event_name")) {
                    handleMessage(2, 0);
                    try {
                        mView.showBelriLinView((List<MessageDO>) event.content,true);
                    }catch (Exception e){}
                } else if (TextUtils.equals(event.type,EventType.MessageChangedTypeNew.name()) && TextUtils.equals(event.name, "newMessageFromSync")) {
                    // Code 1 respects the scrolled-up flag, so a synced message may leave the list
                    // unrefreshed.
                    handleMessage(1, 0);
                    try {
                        mView.showBelriLinView((List<MessageDO>) event.content,false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(event.type,EventType.MessageChangedTypeDelete.name()) && TextUtils.equals(event.name, "message_delete")) {
                    // Delete, update and recall events only refresh the list, without scrolling.
                    handleMessage(3,0);
                } else if (TextUtils.equals(event.type,EventType.MessageChangedTypeUpdate.name()) && TextUtils.equals(event.name, "message_udate")){
                    handleMessage(3,0);
                }else if (TextUtils.equals(event.name, "message_locate_event")) {
                    int position = (int) event.arg1;
                    mView.setMessaegListPosition(position);
                } else if (TextUtils.equals(event.name, "message_search_loading_event")) {
                    int type = (int) event.arg1;
                    // Type 1 shows the dialog; any other value dismisses it.
                    if (type == 1) {
                        mView.showLoadingDialog();
                    } else {
                        mView.dismissLoadingDialog();
                    }
                } else if (TextUtils.equals(event.type,EventType.MessageChangedTypeRecall.name()) && TextUtils.equals(event.name, "message_recall")){
                    handleMessage(3, 0);
                }


            }
        });
    }

    @Override
    public void start() {

        // The view gets the bound list before querying, so results arriving through the binder are
        // already visible to it.
        mView.setData(mDatas);

        MessageLog.d("MessageFlowPresenter", "loadHistoryMsg time:" + System.currentTimeMillis());
        // The repository is entered before its first query; the first page holds 15 messages
        // around locateMessageId.
        mFlowRepository.enter();
        mFlowRepository.queryMessage(true, 15,this, locateMessageId);

    }

    @Override
    public ObservableList<MessageDO> getMessageList(){
        return mFlowRepository.getMessageList();
    }

    /**
     * Returns null for any code.
     */
    public MessageDO getMessage(Code code) {
        return null;
    }

    /**
     * Keyed by concrete class, so a second presenter of the same class replaces the first in the
     * map, though onCreate has already been called on both.
     */
    private Map<Class, MessagePresenter> mMessagePresenters = new HashMap<>();

    /**
     * 注册messagePresenter
     */
    public void addMessagePresenter(MessagePresenter messagePresenter) {
        mMessagePresenters.put(messagePresenter.getClass(), messagePresenter);
        messagePresenter.onCreate(this);
    }

    public <T> T getMessagePresenter(Class<T> clazz) {
        // Looks up by exact class; a superclass or interface key finds nothing and yields null.
        return (T) mMessagePresenters.get(clazz);
    }

    public void removeMessagePresenter(Class clazz) {
        mMessagePresenters.remove(clazz);
    }

    @Override
    public void notifyDataSetChanged() {
        mView.notifyDataSetChanged();
    }

    @Override
    public void notifyAllRangeChanged() {
        mView.notifyAllRangeChanged();
    }

    @Override
    public MessageVO getMessageVO(Code code) {
        return null;
    }

    @Override
    public boolean onEvent(com.taobao.message.uicommon.model.Event<?> event) {
        if (mOutListener != null && mOutListener.onEvent(event)) {
            //如果外部接管事件，则不做后续处理
            return true;
        }
        // Null or empty names and unknown names are ignored, and the method returns false.
        if (!TextUtils.isEmpty(event.name)) {
            switch (event.name) {
                case "update_video_state":
                    if (event.object instanceof Code) {
                        updateMessageLocalData((Code) event.object, "state", event.arg0);
                    }
                    break;
                case "voucher_collect_success":
                    if (event.object instanceof Code) {
                        updateMessageLocalData((Code) event.object, "isCollected", true);
                    }
                    break;
                case "update_local_data":
                    if (event.object instanceof Code && event.arg0 instanceof String) {
                        updateMessageLocalData((Code) event.object, (String) event.arg0, event.arg1);
                    }
                    break;
                case "list_scrolled":
                    // arg0 and arg1 are cast to int, so they must hold Integer values.
                    onScrolled((int)event.arg0, (int)event.arg1);
                    break;
                case "list_pull":
                    onScrolledTopAndPull();
                    break;
            }
        }
        return false;
    }

    /**
     * 更新消息属性
     */
    private void updateMessageLocalData(Code code, String key, Object value) {
        // Scans the whole list; if several messages share the code, the last match is updated.
        if (code == null) {
            return;
        }
        MessageDO msg = null;
        for (MessageDO message : mFlowRepository.getMessageList()) {
            if (code.equals(message.messageCode)) {
                msg = message;
            }
        }
        if (msg != null) {
            if (msg.localData == null) {
                msg.localData = new HashMap<>();
            }
            // localData is created on first use, then the message goes to the repository in a
            // one-element list.
            msg.localData.put(key, value);
            List<MessageDO> msgs = new ArrayList<>();
            msgs.add(msg);
            mFlowRepository.udpateMessage(msgs);
        }
    }

    /**
     * 刷新列表，clearData后重新查询
     */
    public void refreshMessageList(){
        // Clears without notifying, since the new first-page query refreshes the view when its
        // result arrives.
        if(mFlowRepository != null){
            clearData(false);
            mFlowRepository.queryMessage(true, 15,this, null);
        }
    }

    @Override
    public void removeMessages(List<MessageDO> messages) {
        // A null list is ignored, and messages without a code are skipped.
        if (messages != null) {
            List<Code> codes = new ArrayList<>();
            for (MessageDO messageDO : messages) {
                if (messageDO.messageCode != null) {
                    codes.add(messageDO.messageCode);
                }
            }
            mFlowRepository.removeMessages(codes);
        }
    }

    /**
     *
     * @param force
     * 是否强制跳转到底部
     */
    public void setNewMsgForceScroll(boolean force){
        mNewMsgForceScroll = force;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * what: 0 inserts a page of older messages (count > 0 required), 1 handles new messages, 2
     * refreshes and scrolls to the bottom, 3 only refreshes. count is read only for 0.
     */
    private void handleMessage(int what, int count) {
        if (what == 1) {
            // Returns without refreshing when the user is scrolled up and no forced scroll is set.
            if (mScollOneScreenFlag && !mNewMsgForceScroll) {//滑动超过一屏且未强制滚动时不刷新页面
                return;
            } else {
                mView.notifyDataSetChanged();
                mView.scrollToBottom(false);
            }
        } else if (what == 0) {
            if (count > 0) {
                // The count tells the view how many items were added above, so it can keep its
                // position.
                mView.notifyLoadHistory(count, true);
            }
        } else if (what == 2) {
            mView.notifyDataSetChanged();
            mView.scrollToBottom(false);
        }else if (what == 3){
            mView.notifyDataSetChanged();
        }
    }

    private void onScrolledTopAndPull() {
        //分页加载
        if (mFlowRepository.getMessageList() != null && !mFlowRepository.getMessageList().isEmpty()) {
            // Stores the code of the current top message before loading an older page, so
            // calculateIndex can count the items added above it; an empty list keeps the previous
            // value.
            index = mFlowRepository.getMessageList().get(0).messageCode;
        }
        // false marks a paging query, asking for 15 more messages.
        mFlowRepository.queryMessage(false, 15, this, null);
    }

    private void onScrolled(int dx, int dy) {
        // More than 20 items above the viewport counts as scrolled away, which suppresses
        // new-message refreshes in handleMessage.
        if(mView.getUpScrollItemCount()>20){
            mScollOneScreenFlag = true;
        }else {
            mScollOneScreenFlag = false;
        }
    }

    /**
     * Null until the first pull; while null, calculateIndex returns the whole result size.
     */
    private Code index = null;

    @Override
    public void onCache(List<Code> messages,Boolean isNew) {
        // isNew selects code 1 (new messages) or code 0 (history page); both count the loaded
        // items the same way.
        if(isNew){
            int num = calculateIndex(messages);
            handleMessage(1, num);
        }else{
            int num = calculateIndex(messages);
            handleMessage(0, num);
        }
    }

    @Override
    public void onError(String code,String msg,Boolean isNew) {
        // An error only ends the load-more indicator; the list is not refreshed.
        mView.completeLoadMore();
    }

    @Override
    public void onSuccess(List<Code> messages,Boolean isNew) {

        if(isNew){
            int num = calculateIndex(messages);
            handleMessage(1, num);
        }else {
            int num = calculateIndex(messages);
            handleMessage(0, num);
        }
        mView.completeLoadMore();
    }

    /**
     * Returns the position of the previous top message plus one. Example: index = C and list = [A,
     * B, C, D] stops at i = 2 and returns 3; a null or empty list returns 0.
     */
    private int calculateIndex(List<Code> list) {
        int i = 0;
        if (list == null || list.size() == 0) {
           return i;
        } else {
            if (index == null) {
                return list.size();
            }
            for (; i < list.size(); i++) {
                if (index.equals(list.get(i))) {
                    break;
                }
            }
            i = i + 1;
        }
        return i;
    }

    /**
     * Replaces any earlier listener; null turns interception off.
     */
    public void setEventListener(EventListener listener) {
        mOutListener = listener;
    }

    @Override
    public MessageFlowView getView() {
        return mView;
    }

    /**
     * 清除消息列表
     */
    public void clearData() {
        clearData(true);
    }

    /**
     * Pass false when a following query will refresh the view anyway.
     */
    public void clearData(boolean notify) {
        mFlowRepository.clearMessage();
        mFirstLoadFlag = true;
        if(notify){
            mView.notifyDataSetChanged();
        }
    }

    /**
     * Clears and notifies the view before the repository is destroyed.
     */
    public void destory() {
        clearData();
        mFlowRepository.destory();

    }
}
