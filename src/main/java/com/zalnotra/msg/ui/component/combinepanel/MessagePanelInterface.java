/*
 * Declares what the chat's bottom panel offers the code that drives it. That covers float head
 * views over the panel, and hiding the bottom area entirely or for all states but one. It also
 * covers access to the input, translation and quick-reply sub-panels, and loading or refreshing
 * expression and extend-tool data. Events are dispatched through IEventDispatch.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.view.View;

import com.zalnotra.msg.ui.component.inputpanel.InputViewInterface;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;

import java.util.List;

/**
 * The chat's bottom panel: input, translation, expressions, extra tools and quick replies.
 */
public interface MessagePanelInterface extends IEventDispatch {
    void addFloatHeadView(View headView);

    void removeFloatHeadViews();

    void removeFloatHeadView(View headView);

    void hideBottomView(MessageInputStateEnum stateEnum);

    /**
     * Keeps the bottom view for the given input state and hides the others.
     */
    void hideBottomViewExcept(MessageInputStateEnum stateEnum);

    InputViewInterface getInputPanel();

    TranslationViewInterface getTranslationPanel();

    void setExpressionData(List<ExpressionTab> data);

    /**
     * MessagePanelPresenter calls refreshToolsPanel right after this, so the tools panel is
     * redrawn with the new list.
     */
    void setExtendData(List<ExtendVO> data);

    void refreshExpressPanel();

    void resetExpressPanel();

    void refreshToolsPanel();

    void callKeyBoard();

    void inflateTranslationPanel();

    SellerQuickReplyPanel getSellerQuickReplyPanel();

    boolean isShowTranslationView();
}
