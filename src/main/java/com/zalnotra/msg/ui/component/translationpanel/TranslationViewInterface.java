/*
 * Translation panel of a chat as its owner drives it: give it the account and session, translate a
 * text, read its edit box, refresh it, or hide it.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;

public interface TranslationViewInterface extends IEventDispatch {

    void doTranslationValues(String content);

    void setAccountIdAndSessionId(String accountId, String sessionId);

    String getTranslationEditText();

    void refreshTranslationPanel();


    View getTranslationRootView();

    void hideTranslationPanel(boolean show);
}
