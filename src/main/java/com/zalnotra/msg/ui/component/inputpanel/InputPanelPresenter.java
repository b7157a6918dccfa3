/*
 * Routes input-panel events to a chain of feature presenters and sends typed text as a message.
 * onEvent dispatches text changes, delete requests and send clicks by event name. For text
 * changes, deletes and clears, the registered InputFeaturePresenter objects are asked in list
 * order, and the first one that returns true stops the walk. Where no presenter claims the action,
 * the input view does the default work. sendText wraps non-blank text in one message and hands a
 * one-element list to the SendMessageHandler.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.text.Editable;
import android.widget.Toast;

import app.chat.message.MessageFactory;

import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.List;

public class InputPanelPresenter implements BasePresenter, EventListener {

    public enum PanelType {
        EXPRESS, // 表情面板
        MORE, // 更多面板
        KEYBOARD // 键盘面板
    }

    public String sessionId;
    public InputViewInterface inputView;
    public List<InputFeaturePresenter> featurePresenters = new ArrayList<>();
    /**
     * Read only by handleInputText: while false, text changes reach no feature presenter, but
     * deletes and clears still do.
     */
    public boolean enabled = true;
    public SendMessageHandler messageHandler;

    public InputPanelPresenter(String sessionId, InputViewInterface inputView, SendMessageHandler messageHandler) {
        this.sessionId = sessionId;
        this.inputView = inputView;
        this.messageHandler = messageHandler;
    }

    /**
     * Leaves sessionId null.
     */
    public InputPanelPresenter(InputViewInterface inputView, SendMessageHandler messageHandler){
        this.inputView = inputView;
        this.messageHandler = messageHandler;
    }

    public void addFeaturePresenter(InputFeaturePresenter featurePresenter) {
        featurePresenters.add(featurePresenter);
    }

    public void clearInput(){
        // Each presenter that returns false clears the view before the next is asked, so with
        // presenters [false, true] the text is cleared once and the loop then stops; with no
        // presenters the view is cleared directly.
        if (featurePresenters != null && featurePresenters.size() > 0) {
            for (InputFeaturePresenter inputFeaturePresenter : featurePresenters) {
                if (inputFeaturePresenter.onClearText()) {
                    break;
                } else {
                    if (inputView != null) {
                        inputView.clearInputText();
                    }
                }
            }
        }else{
            if (inputView != null) {
                inputView.clearInputText();
            }
        }
    }

    public void deleteLastChar(){
        inputView.deleteInputChar();
    }

    public CharSequence getInputText(){
        return inputView.getInputText();
    }

    public void handleInputText(String text, int start, int before, int count) {
        if (null == featurePresenters) {
            return;
        }

        // A negative count is ignored; the first presenter returning true consumes the change and
        // later ones never see it.
        if (enabled && count >= 0 && null != featurePresenters && featurePresenters.size() > 0) {
            for (InputFeaturePresenter inputFeaturePresenter : featurePresenters) {
                if (inputFeaturePresenter.onInputText(text, start, before, count)) {
                    break;
                }
            }

        }
    }

    public void handleDeleteChar(Editable text) {
        // A presenter returning true takes over the delete entirely; only when none does, or the
        // list is empty, does the view remove one character.
        if (featurePresenters != null && featurePresenters.size() > 0) {
            for (InputFeaturePresenter inputFeaturePresenter : featurePresenters) {
                if (inputFeaturePresenter.onDeleteChar(text)) {
                    return;
                }
            }
            deleteLastChar();
        }else{
            deleteLastChar();
        }
    }

    public void sendText(String text){
        // Whitespace-only text such as "  " trims to length zero and shows the empty-message toast
        // instead of sending.
        if(text!=null && text.trim().length()>0){
            MessageDO messageDO = MessageFactory.buildSimpleTextMessage(text, null, null);
            List<MessageDO> messageDOs = new ArrayList<>();
            messageDOs.add(messageDO);
            messageHandler.onSendMessage(messageDOs);
            if (Env.isDebug()) {
                MessageLog.d("InputPanelPresenter", "onSendMessage_Text  messageDOs=" + messageDOs.toString()
                        + "  senderAccountType=" + messageDO.senderAccountType + " senderId=" + messageDO.senderId);
            }
        }else{
            Toast.makeText(Env.getApplication(),"不能发送空消息",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only clears the view; the text argument is not used here.
     */
    public void handleSendClick(String text) {
        inputView.clearInputText();
    }

    public void removeFeaturePresenter(InputFeaturePresenter featurePresenter) {
        featurePresenters.remove(featurePresenter);
    }

    @Override
    public void start() {

    }

    @Override
    public boolean onEvent(Event<?> event) {
        // Arguments arrive untyped and are cast per name, so an input_text_changed event must
        // carry a String and three Integers. Unknown names are ignored, and false is returned for
        // every event.
        switch (event.name) {
            case "input_text_changed" :
                handleInputText((String) event.object, (Integer) event.arg0, (Integer) event.arg1, (Integer) event.arg2);
                break;
            case "request_delete_text" :
                handleDeleteChar((Editable) event.object);
                break;
            case "click_keyboard_send" :
                handleSendClick((String) event.object);
                break;
            default :
                break;
        }

        return false;
    }

    public interface OnPanelChangedListener {
        void onPanelChanged(PanelType type, boolean panelVisible);
    }

    /**
     * Each callback returns true to claim the action, which stops later presenters and the default
     * view behaviour.
     */
    public interface InputFeaturePresenter {
        boolean onInputText(String text, int start, int before, int count);
        boolean onDeleteChar(Editable text);
        boolean onClearText();
    }

}
