/*
 * Operations the message-flow presenter calls on the list UI: binding data, refreshing, scrolling,
 * the load-more state and loading dialogs.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.view.View;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;

public interface MessageFlowView extends IEventHandler{

    /**
     * The presenter passes true for sent-message updates and false for messages arriving from
     * sync.
     */
    void showBelriLinView(List<MessageDO> messages,boolean fromMe);
    void clearFocus();

    void setLoadMoreView(View view);

    void setBelriLinView(View view);

    /**
     * The presenter calls this once in start() with its bound list; later changes are signalled
     * through the notify methods.
     */
    void setData(List<MessageVO> messsageList);

    void notifyDataSetChanged();

    void notifyAllRangeChanged();

    void smoothScrollToPosition(int position);

    void scrollToPositionWithOffset(int position,int offset);

    void scrollToBottom(boolean force);

    void completeLoadMore();

    /**
     * num is the count of older messages added above the previous top item, as computed by the
     * presenter.
     */
    void notifyLoadHistory(int num, boolean scrollToPosition);

    /**
     * The presenter treats a value above 20 as the user having scrolled away from the bottom.
     */
    int getUpScrollItemCount();

    void setConversation(ConversationDO conversationDO);

    void registerMessageView(String type, MessageView messageView);

    /**
     * Used for every MessageDO to MessageVO conversion in the presenter's list binder.
     */
    MessageFlowConverter getMessageConvertor();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void setMessaegListPosition(int position);
}
