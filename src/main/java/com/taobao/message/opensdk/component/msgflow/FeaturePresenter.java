/*
 * Base class for features plugged into a message flow. A host is attached in onCreate and then
 * exposes the view, the message list, removal of messages and lookup of a message's view object by
 * code. The lifecycle, load, cache, scroll and delete callbacks are empty here, so subclasses
 * override only the events they need.
 */
package com.taobao.message.opensdk.component.msgflow;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.List;

/**
 * 消息流中的功能实体,类似插件和feature的模式
 */
public class FeaturePresenter {

    public interface Host {

        MessageFlowView getView();

        /**
         * 从ListView中remove掉指定的消息列表
         */
        void removeMessages(List<MessageDO> messages);

        ObservableList<MessageDO> getMessageList();

        MessageVO getMessageVO(Code code);
    }

    private Host mContainer;

    /**
     * Null until onCreate has been called.
     */
    public Host getHost() {
        return mContainer;
    }

    public void onCreate(Host container) {
        mContainer = container;
    }

    public void onCache(int cacheType, List<MessageDO> messageList, int index, String reason) {

    }

    public void onMessageLoad(int loadType, List<MessageDO> messageList) {

    }

    public void onMessageLoadFail(int loadType, String reason) {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * chat页面上下滑动回调
     */
    public void onListScrolled(int dx, int dy) {

    }

    /**
     * 消息加载后在添加到ListView之前回调
     */
    public void onMessageHandleBefore(int handleType, List<MessageDO> messageList) {

    }

    public void onMessageDeleted(MessageDO messageDO) {

    }
}
