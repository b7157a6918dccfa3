/*
 * Contract for the chat input bar: it exposes the expression and more-icon views, reads and edits
 * the input text and selection, enables the bar, and toggles translation. Events are dispatched
 * through IEventDispatch.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.app.Activity;
import android.text.Editable;
import android.view.View;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;

public interface InputViewInterface extends IEventDispatch {

    View getChatExpressionIconView();

    View getChatMoreIconView();

    Editable getInputEditableText();

    void setInputText(CharSequence text);

    void setInputSelection(int start, int stop);

    int getInputSelectionStart();

    int getInputSelectionEnd();

    void setEnabled(boolean enable);

    void setAccountId(String accountId);


    CharSequence getInputText();

    void clearInputText();

    void deleteInputChar();

    void openTranslation();

    void closeTranslation();

    void showSoftInputFromWindow(Activity activity);

    void showLzdMallTheme();
}
