/*
 * Drives translation onboarding for a chat screen. checkTranslationAgreement stores the context
 * and requests the account's remote agreement status; the callbacks then open or close the
 * translation input, or show the agreement dialog. Accepting the dialog leads to showGuide and its
 * two chained popups, while cancelling leads to showTitleBarGuide. init must supply the message
 * flow, message panel and guide layout before any guide can show. One-shot flags in LanguageUtil
 * keep each guide from repeating once set.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.translationpanel.TranslationAgreementChecker;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationAgreementDialog;
import com.zalnotra.msg.ui.util.LanguageUtil;
import com.taobao.message.opensdk.util.DisplayUtil;

public class TranslationNewGuideController {

    /**
     * Callbacks cast this to Activity to post work to the UI thread, so it must be an Activity; it
     * is set only by checkTranslationAgreement.
     */
    public Context context;
    /**
     * Becomes true only in init, and guarded steps return early while it is false because they
     * need the views below.
     */
    public boolean initialized = false;
    public MessageFlowWidget messageFlowWidget;
    public MessagePanel messagePanel;
    public LinearLayout guideLayout;
    /**
     * Optional; when null, accept, cancel and error events are not forwarded.
     */
    public OnAgreementDialogBtnClickListener listener;

    /**
     * Opens the translation input, then shows the guide at most once. First comes the panel popup,
     * dropped under the translation root view and raised by 90dp. Its dismiss shows the guide
     * layout and the full-screen message popup, whose own dismiss hides the layout again.
     */
    public final void showGuide() {
        messagePanel.getInputPanel().openTranslation();
        if (LanguageUtil.isGuideAgreed()) {
            return;
        }
        // The guide is marked agreed before it is shown, so a repeat call returns at the check
        // above.
        LanguageUtil.setGuideAgreed("1");
        TranslationPanelPopWindow popupWindow = new TranslationPanelPopWindow(context);
        popupWindow.showAsDropDown(messagePanel.getTranslationPanel().getTranslationRootView(), 0, -DisplayUtil.dip2px(90.0F));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                guideLayout.setVisibility(View.VISIBLE);
                TranslateMessagePopWindow translateMessagePopWindow = new TranslateMessagePopWindow(context);
                translateMessagePopWindow.showAtLocation(messageFlowWidget.getRootView(), Gravity.TOP, 0, 0);
                translateMessagePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        guideLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Posts to the UI thread and closes the translation input on every call. The title bar popup,
     * 12dp from the left and 84dp from the top of the message flow, appears only until the
     * cancelled flag is set.
     */
    public final void showTitleBarGuide() {
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messagePanel.getInputPanel().closeTranslation();
                    if (LanguageUtil.isGuideCancelled()) {
                        return;
                    }
                    LanguageUtil.setGuideCancelled("1");
                    TranslationTitleBarSettingPopWindow popWindow = new TranslationTitleBarSettingPopWindow(context);
                    popWindow.showAtLocation(messageFlowWidget, Gravity.TOP, DisplayUtil.dip2px(12.0F), DisplayUtil.dip2px(84.0F));
                }
            });
        }
    }

    public void init(MessageFlowWidget messageFlowWidget, MessagePanel messagePanel, LinearLayout linearLayout) {
        initialized = true;
        this.messageFlowWidget = messageFlowWidget;
        this.messagePanel = messagePanel;
        this.guideLayout = linearLayout;
    }

    public void setListener(OnAgreementDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public void showAgreement(Context context, final String accountId) {
        showAgreementDialog(context, accountId, true);
    }

    public void showAgreementDialog(final Context context, final String accountId, final boolean isNewGuide) {
        TranslationAgreementDialog agreementDialog = new TranslationAgreementDialog(context);
        agreementDialog.setAccountId(accountId);
        agreementDialog.setListener(new TranslationAgreementDialog.OnClickBtnListener() {
            @Override
            public void onAgreeBtnClicked() {
                LanguageUtil.setIconOpen(accountId, "1");
                if (listener != null) {
                    listener.onAcceptBtnClicked();
                }
                // The listener is told before this check, so it hears the choice even when no
                // views exist for a guide.
                if (!initialized) {
                    return;
                }
                // Uses the controller's stored context rather than the dialog's context parameter
                // to reach the Activity.
                if (TranslationNewGuideController.this.context != null) {
                    ((Activity) TranslationNewGuideController.this.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TranslationNewGuideController.this.showGuide();
                        }
                    });
                }
            }

            @Override
            public void onCancelBtnClicked() {
                LanguageUtil.setIconOpen(accountId, "0");
                if (listener != null) {
                    listener.onCancelBtnClicked();
                }
                if (!initialized) {
                    return;
                }
                showTitleBarGuide();
            }
        });
        agreementDialog.show();
    }

    /**
     * Must run before any callback fires, since every callback reads the context stored here.
     */
    public void checkTranslationAgreement(final Context context, final String accountId, final boolean isNewGuide) {
        TranslationNewGuideController.this.context = context;
        TranslationAgreementChecker.requestAgreementStatus(accountId, new RemoteStatusCallback(this, isNewGuide, accountId));
    }

    public interface OnAgreementDialogBtnClickListener {
        void onAcceptBtnClicked();
        void onCancelBtnClicked();
        void onError();
    }
}
