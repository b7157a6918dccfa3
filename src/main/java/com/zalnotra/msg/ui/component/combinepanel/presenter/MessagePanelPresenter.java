/*
 * Connects the chat's bottom panel to sending and to listeners. The constructor builds an
 * InputPanelPresenter over the panel's input and registers itself for the panel's events. start
 * then starts that presenter and loads any extend tools. onEvent forwards text edits, deletes and
 * keyboard sends to the input presenter, translates typed text, dispatches extend-tool clicks to
 * registered action handlers and relays panel open and close changes to the listener list. send
 * chooses between a paired original-plus-translation message and plain text, then scrolls the
 * message flow down.
 */
package com.zalnotra.msg.ui.component.combinepanel.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.chat.message.MessageFactory;
import app.chat.service.CustomerRegistry;
import app.quickreply.QuickReplyInputPresenter;

import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.zalnotra.msg.ui.open.IExtendPanelCustomer;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives the chat's bottom panel: text input and sending (with its translation when the
 * translation panel has one), the extend tools and the actions registered for them, the seller's
 * quick-reply keyword filter, and the panel-changed listeners.
 */
public class MessagePanelPresenter implements BasePresenter, EventListener {

    public Context context;
    public String accountId;
    public String sellerId;
    public String identifier;
    public int sessionType;
    public MessageFlowView flowView;
    public MessagePanel panel;
    /**
     * Receives paired messages directly from send. Plain text reaches it through
     * inputPanelPresenter, which is built with this same handler.
     */
    public SendMessageHandler sendHandler;
    public InputPanelPresenter inputPanelPresenter;
    public QuickReplyInputPresenter sellerQuickReplyPresenter;
    public MessageFlowPresenter messageFlowPresenter;
    /**
     * Maps action strings to handlers. registerAction fills it, and extend-tool clicks dispatch
     * through it.
     */
    public ActionEventHelper actionEventHelper = new ActionEventHelper();
    /**
     * Notified in the order listeners were added. Duplicates are not filtered, so a listener added
     * twice is called twice.
     */
    public List<InputPanelPresenter.OnPanelChangedListener> panelChangedListeners = new ArrayList<>();

    public MessagePanelPresenter(Context context, String accountId, MessageFlowView flowView, MessagePanel panel,
                                 SendMessageHandler sendHandler, int sessionType) {
        this.context = context;
        this.accountId = accountId;
        this.flowView = flowView;
        this.panel = panel;
        this.sendHandler = sendHandler;
        this.sessionType = sessionType;
        // Built here, before start or any event, so start and onEvent always find it set.
        this.inputPanelPresenter = new InputPanelPresenter(accountId, panel.getInputPanel(), sendHandler);
        // Registered last, after inputPanelPresenter exists, so any event dispatched to onEvent
        // finds everything it uses.
        panel.setEventListener(this);
    }

    /**
     * Shows the extend tools that the registered IExtendPanelCustomer offers.
     */
    @Override
    public void start() {
        inputPanelPresenter.start();
        // If no customer is registered, setExtendTools is not called and the tools panel keeps
        // whatever it had.
        IExtendPanelCustomer customer = CustomerRegistry.getInstance().getCustomer(IExtendPanelCustomer.class);
        if (customer != null) {
            setExtendTools(customer.getExtendToolList());
        }
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
        // The panel gets the same id for its quick replies.
        panel.setQuickReplyAccountId(sellerId);
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Puts the seller quick-reply keyword filter on the input, for the panel the message panel
     * holds now (initSellerQuickReply hands it a later one).
     */
    public void setSellerQuickReplyPresenter(MessageFlowPresenter messageFlowPresenter) {
        this.messageFlowPresenter = messageFlowPresenter;
        // Only the first call creates and attaches the quick-reply presenter. Later calls just
        // replace messageFlowPresenter, so the filter is never added twice.
        if (sellerQuickReplyPresenter == null) {
            sellerQuickReplyPresenter = new QuickReplyInputPresenter(panel.getSellerQuickReplyPanel());
            inputPanelPresenter.addFeaturePresenter(sellerQuickReplyPresenter);
        }
    }

    public QuickReplyInputPresenter getSellerQuickReplyPresenter() {
        return sellerQuickReplyPresenter;
    }

    public void addPanelChangedListener(InputPanelPresenter.OnPanelChangedListener listener) {
        if (listener != null) {
            panelChangedListeners.add(listener);
        }
    }

    /** A later handler for the same action replaces the earlier one. */
    public void registerAction(String action, ActionHandler handler) {
        actionEventHelper.registerActionHandler(action, handler);
    }

    public void setExtendTools(List<ExtendTool> tools) {
        List<ExtendVO> extendVOs = new ArrayList<>();
        // A null list is treated as empty, so the panel is given an empty tool list instead of the
        // loop failing.
        for (ExtendTool tool : tools == null ? Collections.<ExtendTool>emptyList() : tools) {
            // Copies each tool's fields into a fresh view object. Two tools give the panel two
            // ExtendVOs, in the same order.
            ExtendVO vo = new ExtendVO();
            vo.title = tool.title;
            vo.iconId = tool.iconId;
            vo.isShowNewIcon = tool.isShowNewIcon;
            vo.action = tool.action;
            vo.actionUrl = tool.actionUrl;
            extendVOs.add(vo);
        }
        panel.setExtendData(extendVOs);
        panel.refreshToolsPanel();
    }

    /**
     * After the translation languages changed: shows them and translates the typed text again.
     */
    public void updateTranslationInput() {
        TranslationViewInterface translationPanel = panel.getTranslationPanel();
        // With no translation panel there is nothing to refresh or translate.
        if (translationPanel == null) {
            return;
        }
        translationPanel.refreshTranslationPanel();
        CharSequence input = panel.getInputText();
        // Translates again only when text is typed. With empty input, only the panel refresh
        // happens.
        if (!TextUtils.isEmpty(input)) {
            translationPanel.doTranslationValues(input.toString());
        }
    }

    @Override
    public boolean onEvent(Event<?> event) {
        switch (event.name) {
            case "input_text_changed":
                inputPanelPresenter.onEvent(event);
                // Translates only while the translation panel exists and its translation text is
                // non-null. The event object must be the new text as a String, or the cast throws
                // ClassCastException.
                if (panel.getTranslationPanel() != null && panel.getTranslationPanel().getTranslationEditText() != null) {
                    panel.getTranslationPanel().doTranslationValues((String) event.object);
                }
                return true;
            case "request_delete_text":
                inputPanelPresenter.onEvent(event);
                return true;
            case "click_keyboard_send":
                // The text is sent first and only then handed to the input presenter.
                send((String) event.object);
                inputPanelPresenter.onEvent(event);
                return true;
            case "click_extend_tool": {
                ExtendVO extend = (ExtendVO) event.object;
                // The tool's action string selects the handler registered through registerAction,
                // and the tool's URL travels with the event.
                ActionEventHelper.ActionEvent actionEvent = new ActionEventHelper.ActionEvent(extend.action);
                actionEvent.url(extend.actionUrl);
                actionEventHelper.dispatchAction(actionEvent);
                return true;
            }
            case "express_panel_changed":
                // The event object is unboxed to boolean, so a null object throws
                // NullPointerException. The same holds for the two cases below.
                notifyPanelChanged(InputPanelPresenter.PanelType.EXPRESS, (Boolean) event.object);
                return true;
            case "extend_panel":
                notifyPanelChanged(InputPanelPresenter.PanelType.MORE, (Boolean) event.object);
                return true;
            case "input_focus_changed":
                notifyPanelChanged(InputPanelPresenter.PanelType.KEYBOARD, (Boolean) event.object);
                return true;
            // Returning false tells the dispatcher this presenter did not handle the event.
            default:
                return false;
        }
    }

    /**
     * With the translation panel open and holding a translation, the text goes out paired with
     * it; otherwise as plain text.
     */
    public void send(String text) {
        TranslationViewInterface translationPanel = panel.getTranslationPanel();
        String translated = translationPanel == null ? null : translationPanel.getTranslationEditText();
        // Pairing needs both non-blank text and a non-empty translation. For example, "hola" with
        // translation "hello" goes as one paired message. "hola" with no translation, or "  " with
        // any translation, goes through sendText.
        if (text != null && text.trim().length() > 0 && !TextUtils.isEmpty(translated)) {
            MessageDO messageDO = MessageFactory.buildPairMessage(text, translated, null, null);
            List<MessageDO> messageDOs = new ArrayList<>();
            messageDOs.add(messageDO);
            sendHandler.onSendMessage(messageDOs);
        } else {
            inputPanelPresenter.sendText(text);
        }
        // Scrolls after either branch whenever a flow view is set.
        if (flowView != null) {
            flowView.scrollToBottom(true);
        }
    }

    public void notifyPanelChanged(InputPanelPresenter.PanelType type, boolean shown) {
        // Iterates over a copy, so a listener that adds or removes listeners during its callback
        // doesn't break the loop. A listener added this way is first called on the next change.
        for (InputPanelPresenter.OnPanelChangedListener listener : new ArrayList<>(panelChangedListeners)) {
            listener.onPanelChanged(type, shown);
        }
    }
}
