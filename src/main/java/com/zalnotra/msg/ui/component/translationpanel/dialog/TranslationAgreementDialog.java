/*
 * Shows a centred dialog without a title that holds the auto-translation agreement text and two
 * buttons, and reports the user's choice to a gateway API. During construction initWindow picks
 * the agree and disagree values for the current agreement mode, sets the layout, and starts
 * loadAgreementText. That method either shows a bundled string or fetches the text over the
 * network. A click on either button calls submitAgreement, whose asynchronous result decides on
 * the main thread whether the OnClickBtnListener is told, a retry toast is shown or the dialog is
 * dismissed. When the user agrees and the gateway confirms, a second update through
 * TranslationUpdateSettingUtil also has to succeed before the listener hears of it.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.translationpanel.TranslationUpdateSettingUtil;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.environment.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动翻译协议弹框
 */
public class TranslationAgreementDialog extends Dialog implements View.OnClickListener {

    // 保存弹框上下文
    public Context      mContext;
    // 同意翻译的文字
    public TextView     agreeButton;
    // 取消翻译的文字
    public TextView     cancelButton;
    // 协议内容
    public TextView     contentView;
    /**
     * Read only when a confirmed agreement is passed to TranslationUpdateSettingUtil, so it needs
     * to be set through setAccountId before the agree button is clicked.
     */
    public String       accountId;
    /**
     * submitAgreement's network callback posts its listener calls, toasts and dismissals through
     * this handler so they run on the main thread.
     */
    public Handler      mainHandler  = new Handler(Looper.getMainLooper());
    // 数据交互接口
    public OnClickBtnListener listener;
    // 同意传输数据
    public static String       agreeValue   = "true";
    // 不同意传输数据
    public static String       disagreeValue   = "false";

    /**
     * Each constructor ends in initWindow, so the views are built and the agreement text request
     * is sent at construction time, before the dialog is shown.
     */
    public TranslationAgreementDialog(@NonNull Context context) {
        super(context);
        initWindow(context);
    }

    public TranslationAgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    public TranslationAgreementDialog(@NonNull Context context, boolean cancelable,
                                      @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow(context);
    }

    public void initWindow(Context context) {
        // Local mode uses "Y" and "N" instead of "true" and "false". submitAgreement compares the
        // value it sent with agreeValue to tell an agreement from a refusal.
        if (AppEnvironment.getInstance().isLocalAgreementMode()) {
            agreeValue = "Y";
            disagreeValue = "N";
        } else {
            agreeValue = "true";
            disagreeValue = "false";
        }
        this.mContext = context;
        Window window = getWindow();
        // Window features have to be requested before content is added, so this call must come
        // before initViews, which calls setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 93% of the screen width, truncated to an int: a 1080 px wide display gives
        // 1004 px.
        lp.width = (int)(mContext.getResources().getDisplayMetrics().widthPixels * 0.93);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 向网关提交协议结果
     */
    public final void submitAgreement(final String value) {
        // The API name comes from the remote API config and falls back to a fixed name when it is
        // missing or empty. requestData is sent as a JSON string holding the chosen value and the
        // account type.
        Map<String, Object> data = new HashMap<>();
        String apiNameText = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_api_key");
        if (TextUtils.isEmpty(apiNameText)) {
            apiNameText = "mtop.global.im.app.seller.translation.agreement.update";
        }
        data.put("apiName", apiNameText);
        data.put("apiVersion", "1.0");
        data.put("needEcode", true);
        data.put("needSession", true);
        JSONObject requestData = new JSONObject();
        requestData.put("translationAgreement", value);
        requestData.put("userType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));
        data.put("requestData", requestData.toJSONString());
        // The call returns at once; the response is handled later in onResult.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(
            data, new IResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    // Only status 200 with a non-empty map reaches the parsing branch. A 200 with
                    // a null or empty map skips to the final dismiss without any listener call.
                    if (200 == i) {
                        if (map != null && !map.isEmpty()) {
                            JSONObject resultObj = JSON.parseObject((String)map.get("responseData"));

                            if (resultObj != null) {
                                // The success flag is read from "result" and, when that key is
                                // absent, from "data". A body of {"data":true} gives null for
                                // "result" and then true.
                                Boolean result = resultObj.getBoolean("result");
                                if (result == null) {
                                    result = resultObj.getBoolean("data");
                                }

                                // Only an explicit true counts as success; false or a missing flag
                                // counts as failure.
                                boolean setSuccess = result != null && result == true;
                                // An agreement the gateway accepted must still be written to the
                                // translation settings, and the listener call and dismissal wait
                                // for that second request.
                                if (setSuccess && agreeValue.equals(value)) {
                                    TranslationUpdateSettingUtil.updateTranslationSetting(accountId, "true", "true", null, null, new TranslationUpdateSettingUtil.OnUpdateListener() {
                                        @Override
                                        public void onSuccess() {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (listener != null) {
                                                        listener.onAgreeBtnClicked();
                                                    }

                                                    if (isShowing()) {
                                                        dismiss();
                                                    }
                                                }
                                            });

                                        }

                                        // On error a retry toast shows; no listener is called
                                        // and the dialog stays open.
                                        @Override
                                        public void onError() {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(mContext, R.string.imui_static_error_tip_try_again, Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    });

                                } else {
                                    boolean finalSetSuccess = setSuccess;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // In this branch the submit either failed, so no
                                            // listener is called, or it succeeded for a value
                                            // other than agreeValue, which goes to
                                            // onCancelBtnClicked. The dialog is dismissed either
                                            // way.
                                            if (finalSetSuccess) {
                                                if (agreeValue.equals(value)) {
                                                    if (listener != null) {
                                                        listener.onAgreeBtnClicked();
                                                    }
                                                } else {
                                                    if (listener != null) {
                                                        listener.onCancelBtnClicked();
                                                    }
                                                }

                                            }
                                            if (isShowing()) {
                                                dismiss();
                                            }
                                        }
                                    });

                                }
                            }
                            // Returning here means that a 200 response whose body does not parse
                            // to an object leaves the dialog open, with no toast and no listener
                            // call.
                            return;
                        }

                    } else {
                        // A non-200 status shows the retry toast and then falls through to the
                        // dismiss below.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, R.string.imui_static_error_tip_try_again, Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // isShowing keeps this from dismissing a dialog that is already
                            // closed.
                            if (isShowing()) {
                                dismiss();
                            }
                        }
                    });
                }
            });
    }

    // 初始化视图和动作
    public final void initViews() {
        // Both buttons and the content view are used right away, so the layout has to contain all
        // three ids.
        setContentView(R.layout.chatting_translation_dialog_agreement);
        agreeButton = findViewById(R.id.translation_dialog_agreement_btn_agree);
        cancelButton = findViewById(R.id.translation_dialog_agreement_cancel);
        cancelButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        contentView = findViewById(R.id.chatting_translation_dialog_agree_content);
        // Lets long agreement text scroll inside the TextView itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Runs during construction, because initWindow calls initViews.
        loadAgreementText();
    }

    // 加载弹框内容从服务端获取
    public final void loadAgreementText() {
        // Local mode shows the bundled agreement string and sends no request.
        if (AppEnvironment.getInstance().isLocalAgreementMode()) {
            contentView.setText(getContext().getString(R.string.im_translationAgreementContent));
            return;
        }
        Map<String, Object> data = new HashMap<>();
        String apiNameText = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_get_agreement_key");
        if (TextUtils.isEmpty(apiNameText)) {
            apiNameText = "mtop.global.im.app.seller.translation.detail.get";
        }
        data.put("apiName", apiNameText);
        data.put("apiVersion", "1.0");
        data.put("needEcode", true);
        data.put("needSession", true);
        JSONObject requestData = new JSONObject();
        // The access token and key from AccountCredentialUtil travel inside requestData, not as
        // separate request fields.
        requestData.put("accessToken", AccountCredentialUtil.getAccessToken());
        requestData.put("accessKey", AccountCredentialUtil.getAccessKey());
        data.put("requestData", requestData.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(
            data, new IResultListener() {
                @Override
                public void onResult(int i, Map<String, Object> map) {
                    if (200 == i) {
                        // A 200 response with no data keeps whatever text the content view already
                        // shows.
                        if (map == null || map.isEmpty()) {
                            return;
                        }
                        JSONObject resultObj = JSON.parseObject((String)map.get("responseData"));

                        if (resultObj != null) {
                            String agreementText = resultObj.getString("agreementText");
                            if (!TextUtils.isEmpty(agreementText)) {
                                // The server text is HTML and is rendered with Html.fromHtml; an
                                // empty or missing agreementText leaves the current text in place.
                                contentView.setText(Html.fromHtml(agreementText));
                            }

                        }

                    } else {
                        // Any non-200 status falls back to the bundled agreement string.
                        contentView.setText(getContext().getString(R.string.im_translationAgreementContent));
                    }
                }
            });
    }

    public void setListener(OnClickBtnListener listener) {
        this.listener = listener;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void onClick(View v) {
        // The id is compared as a long, and only the two button ids trigger a submit.
        long viewId = v.getId();
        if (viewId == R.id.translation_dialog_agreement_btn_agree) {
            if (AppEnvironment.getInstance().isLocalAgreementMode()) {
                // Sends the same "Y" and "N" pair that initWindow assigns to agreeValue and
                // disagreeValue in local mode.
                submitAgreement("Y");
            } else {
                submitAgreement(agreeValue);
            }
        } else if (viewId == R.id.translation_dialog_agreement_cancel) {
            if (AppEnvironment.getInstance().isLocalAgreementMode()) {
                submitAgreement("N");
            } else {
                submitAgreement(disagreeValue);
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnClickBtnListener {
        // 同意翻译
        void onAgreeBtnClicked();

        // 不同意翻译
        void onCancelBtnClicked();
    }
}
