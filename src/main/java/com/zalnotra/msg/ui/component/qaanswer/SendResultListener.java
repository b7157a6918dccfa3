/*
 * Handles the server's answer to the QA-needed check started by checkQaNeeded, and holds the
 * original send arguments so they can be reused. A true result shows a new QaAnswerWarningDialog
 * stored on the checker. Its buttons, through DialogClickListener, either send the QA answer via
 * dispatchSendAnswer or report onSendQAMsgLater and dismiss.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.content.Context;

import com.taobao.message.kit.network.IResultListener;

import java.util.Map;

import org.json.JSONObject;

public class SendResultListener implements IResultListener {

    public final QaAnswerDialogChecker checker;
    public final Context context;
    public final QaAnswerDialogChecker.OnCheckListener listener;
    public final String message;
    public final String buyerUserId;
    public final String sellerId;

    public SendResultListener(QaAnswerDialogChecker checker, Context context, QaAnswerDialogChecker.OnCheckListener listener, String message, String buyerUserId, String sellerId) {
        this.checker = checker;
        this.context = context;
        this.listener = listener;
        this.message = message;
        this.buyerUserId = buyerUserId;
        this.sellerId = sellerId;
    }

    @Override
    public void onResult(int i, Map<String, Object> map) {
        try {
            // A non-200 code, a false result or an exception falls back to sendNormalMsg; a 200
            // with a null or empty map calls nothing.
            if (200 == i) {
                if (map != null && !map.isEmpty()) {
                    String response = (String) map.get("responseData");
                    // The JSONObject constructor fails on null or malformed responseData, and the
                    // catch turns that into sendNormalMsg.
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.optBoolean("result")) {
                        // Each time, a new dialog replaces the checker's previous reference, and
                        // the getter reads it back from there.
                        QaAnswerDialogChecker.setWarningDialog(checker, new QaAnswerWarningDialog(context));
                        QaAnswerDialogChecker.getWarningDialog(checker).setBtnClickedListener(new DialogClickListener(this));
                        QaAnswerDialogChecker.getWarningDialog(checker).show();
                    } else {
                        listener.sendNormalMsg();
                    }
                }
            } else {
                listener.sendNormalMsg();
            }
        } catch (Exception e) {
            listener.sendNormalMsg();
        }
    }

    /**
     * Handles the button clicks of the warning dialog.
     */
    class DialogClickListener implements QaAnswerWarningDialog.DialogBtnClickedListener {
        private SendResultListener sdrListener;
        public DialogClickListener(SendResultListener parent) {
            this.sdrListener = parent;
        }

        @Override
        public void onSendBtnClicked() {
           // The dialog stays open here; sendAnswer's callback dismisses it when the result comes
           // back.
           QaAnswerDialogChecker.dispatchSendAnswer(sdrListener.checker, sdrListener.context, sdrListener.message, sdrListener.buyerUserId, sdrListener.sellerId, sdrListener.listener);
        }

        @Override
        public void onNotSendBtnClicked() {
           // The listener is told first, then the dialog is closed if it is still showing.
           sdrListener.listener.onSendQAMsgLater();
            if (null != QaAnswerDialogChecker.getWarningDialog(sdrListener.checker) && QaAnswerDialogChecker.getWarningDialog(sdrListener.checker).isShowing()) {
                QaAnswerDialogChecker.getWarningDialog(sdrListener.checker).dismiss();
            }
        }

    }


}
