/*
 * Decides whether an outgoing chat message needs a QA warning, and sends it through the QA answer
 * API when the user confirms. checkQaNeeded first scans earlier messages with hasQaFlag and asks
 * the server only when a flag is found. SendResultListener then either falls back to sendNormalMsg
 * or shows a QaAnswerWarningDialog stored on this checker. Confirming in that dialog calls
 * sendAnswer, whose result callback dismisses the stored dialog. The warningDialog field is the
 * state shared across these steps, so one checker tracks one dialog at a time.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QaAnswerDialogChecker {
    /**
     * Set by SendResultListener through setWarningDialog and read in sendAnswer's callback to
     * dismiss it; each positive check replaces the previous reference.
     */
    public QaAnswerWarningDialog warningDialog;
    public static QaAnswerDialogChecker instance;

    // 供 SendResultListener 访问弹窗
    public static QaAnswerWarningDialog getWarningDialog(QaAnswerDialogChecker checker) {
        return checker.warningDialog;
    }

    /**
     * Returns the dialog it stored so the caller can chain on it.
     */
    public static QaAnswerWarningDialog setWarningDialog(QaAnswerDialogChecker checker, QaAnswerWarningDialog dialog) {
        checker.warningDialog = dialog;
        return dialog;
    }

    public static void dispatchSendAnswer(QaAnswerDialogChecker checker, Context context, String message, String buyerUserId, String sellerId, OnCheckListener listener) {
        checker.sendAnswer(context, message, buyerUserId, sellerId, listener);
    }

    public static QaAnswerDialogChecker getInstance() {
        if (instance == null) {
            synchronized (QaAnswerDialogChecker.class) {
                if (instance == null) {
                    instance = new QaAnswerDialogChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 检测是否需要弹出弹窗
     * @param message 发送内容
     * @param qaDos 历史消息
     */
    public void checkQaNeeded(final Context context, final String message, final List<MessageDO> qaDos, final String buyerUserId, final String sellerId, final OnCheckListener listener) {
        // Without a local flag no request is made, and the message goes out the normal way at
        // once.
        if (!hasQaFlag(qaDos)) {
            listener.sendNormalMsg();
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        // A remote-configured API name, when present and non-empty, overrides the built-in
        // default.
        String  needQaApiKey =  ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("qaanswer_needqadiv_api_key");
        paramsMap.put("apiName", TextUtils.isEmpty(needQaApiKey) ? "mtop.global.im.web.seller.qa.needQADiv":needQaApiKey);
        paramsMap.put("apiVersion", "1.0");
        paramsMap.put("needEcode", true);
        paramsMap.put("needSession", true);
        JSONObject object = new JSONObject();
        try {
            object.put("sellerId", ConfigManager.getInstance().getLoginAdapter().getSellerId(sellerId));
            object.put("buyerUserId", buyerUserId);

        } catch (Exception e) {
            // If the request body cannot be built, the message falls back to normal sending, the
            // same outcome as a negative check.
            listener.sendNormalMsg();
            return;
        }

        paramsMap.put("requestData", object.toString());

        // The callback receives every argument needed to call sendAnswer later from the dialog.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(paramsMap, new SendResultListener(this, context, listener, message, buyerUserId,sellerId));
    }

    /**
     * 判断消息列表中是否存在qaFlag
     */
    public final boolean hasQaFlag(List<MessageDO> qaDos) {
        // Returns true on the first message whose messageDataType is 1 and whose templateData JSON
        // has flag "1". optString turns a numeric 1 into "1", so {"flag":1} also matches, while
        // {"flag":"0"} does not. Unparseable templateData is skipped, and any other error gives
        // false.
        try {
            if (qaDos == null || qaDos.isEmpty()) {
                return false;
            }
            for (int i = 0; i < qaDos.size(); i++) {
                MessageDO messageDO = qaDos.get(i);
                if (messageDO.messageDataType == 1) {
                    if (!TextUtils.isEmpty(messageDO.templateData)) {
                        JSONObject tempDataObj;
                        try {
                            tempDataObj = new JSONObject(messageDO.templateData);
                        } catch (Exception e) {
                            continue;
                        }
                        String flag = tempDataObj.optString("flag");
                        if (TextUtils.equals(flag, "1")) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 发送QA消息
     */
    public final void sendAnswer(final Context context, String message, String buyerUserId,String sellerId, final OnCheckListener listener) {
        // Unlike checkQaNeeded, a failure to build the JSON is ignored, and the request goes out
        // with whatever fields were added.
        Map<String, Object> paramsMap = new HashMap<>();
        String  needQaApiKey =  ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("qaanswer_answer_api_key");
        paramsMap.put("apiName", TextUtils.isEmpty(needQaApiKey) ? "mtop.global.im.app.seller.qaMsg.send":needQaApiKey);
        paramsMap.put("apiVersion", "1.0");
        paramsMap.put("needEcode", true);
        paramsMap.put("needSession", true);
        JSONObject object = new JSONObject();
        try {
            object.put("sellerId", ConfigManager.getInstance().getLoginAdapter().getSellerId(sellerId));
            object.put("buyerUserId", buyerUserId);
            object.put("msg", message);
        } catch (Exception e) {
            // do nothing
        }

        paramsMap.put("requestData", object.toString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(paramsMap, new IResultListener() {
            @Override
            public void onResult(int resultCode, Map<String, Object> resultMap) {
                try {
                    // Success needs resultCode 200 and a responseData JSON with result true; only
                    // then is onSendQAMsgSuccess called.
                    if (200 == resultCode) {
                        try {
                            if (resultMap != null && !resultMap.isEmpty()) {
                                String response = (String) resultMap.get("responseData");
                                JSONObject responseObj = new JSONObject(response);
                                if (responseObj.optBoolean("result")) {
                                    if (null != listener) {
                                        listener.onSendQAMsgSuccess();
                                    }
                                } else {
                                    // Failures show the retCode entry as a short toast. A 200 with
                                    // a null or empty map shows nothing and calls no listener
                                    // method.
                                    if (!resultMap.isEmpty()) {
                                        String retcode = (String) resultMap.get("retCode");
                                        Toast.makeText(context, retcode, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            if (resultMap != null) {
                                Toast.makeText(context, (String) resultMap.get("retCode"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                        if (resultMap!=null && !resultMap.isEmpty()) {
                            String retcode = (String) resultMap.get("retCode");
                            Toast.makeText(context, retcode, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every outcome, so the warning dialog closes once the send result
                    // arrives, whether or not the send succeeded.
                    if (null != warningDialog && warningDialog.isShowing()) {
                        warningDialog.dismiss();
                    }
                }
            }
        } );
    }

    /**
     * Outcomes reported back to the caller: send the message normally, QA answer sent, or the user
     * chose not to send from the dialog.
     */
    public interface OnCheckListener {
        void sendNormalMsg();
        void onSendQAMsgSuccess();
        void onSendQAMsgLater();
    }

}
