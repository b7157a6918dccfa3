/*
 * Shows a centered, untitled dialog with a text box and a send button, and can fire an action
 * request without reporting its result. Every constructor runs initWindow, which removes the
 * title, inflates the views through initViews and sizes the window to a share of the screen. A
 * text watcher keeps the send button disabled while the text is empty and enabled otherwise.
 * Pressing the button hands the text to the registered OnClickBtnListener and closes the dialog.
 * sendActionRequest and sendActionRequestWithTarget build their request map by hand.
 */
package com.zalnotra.msg.ui.component.messageflow.message.aecoicard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.AppResources;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class AECoiSendMessageDialog extends Dialog implements View.OnClickListener {

    private TextView sendButton;
    private TextView tipView;
    private EditText editText;
    /**
     * Saved by initWindow and used only there to read the display size.
     */
    private Context context;
    private OnClickBtnListener clickListener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final static String YES_FLAG = "Y";
    private final static String NO_FLAG = "N";

    public AECoiSendMessageDialog(@NonNull Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * Static entry used by the text watcher; it only forwards to updateSendButton on the given
     * dialog.
     */
    public static void setSendEnabled(AECoiSendMessageDialog aecoiSendMessageDialog, boolean isEnable) {
        aecoiSendMessageDialog.updateSendButton(isEnable);
    }

    private void initViews() {
        setContentView(AppResources.LayoutRes2.chatting_dialog_ae_coi_send_message);
        editText = findViewById(AppResources.IdRes2.dialog_edittext);
        sendButton = findViewById(AppResources.IdRes2.dialog_complete);
        // The button starts disabled because the text box starts empty; the watcher reacts only to
        // later edits.
        updateSendButton(false);

        sendButton.setOnClickListener(this);
        sendButton.setMovementMethod(ScrollingMovementMethod.getInstance());

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables sending, including text made only of spaces.
                if (TextUtils.isEmpty(s.toString())) {
                    setSendEnabled(AECoiSendMessageDialog.this, false);
                } else {
                    setSendEnabled(AECoiSendMessageDialog.this, true);
                }
            }
        });

    }

    /**
     * Clickable, focusable and enabled are switched together with the color and background, so the
     * button both looks and acts disabled. sendButton must already be inflated, so this works only
     * after initViews.
     */
    private void updateSendButton(boolean isEnable) {
        if (isEnable) {
            sendButton.setClickable(true);
            sendButton.setFocusable(true);
            sendButton.setEnabled(true);
            sendButton.setTextColor(sendButton.getContext().getResources()
                    .getColor(AppResources.ColorRes2.chatting_item_coi_dialog_send_enable));
            sendButton.setBackgroundResource(AppResources.DrawableRes2.shape_chat_coi_dialog_btn_normal);
        } else {
            sendButton.setClickable(false);
            sendButton.setFocusable(false);
            sendButton.setEnabled(false);
            sendButton.setTextColor(sendButton.getContext().getResources()
                    .getColor(AppResources.ColorRes2.chatting_item_coi_dialog_send_disable));
            sendButton.setBackgroundResource(AppResources.DrawableRes2.shape_chat_coi_dialog_btn_clicked);
        }
    }

    public AECoiSendMessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    public AECoiSendMessageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow(context);
    }

    public void initWindow(Context context) {
        this.context = context;
        Window window = this.getWindow();
        // Must run before initViews, because Android rejects requestFeature once content has been
        // set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        this.initViews();
        // Clearing the decor padding lets the content fill the width and height set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Width is 93% and height 60% of the screen. For a 1080 x 2340 px display that gives 1004
        // x 1404 px, with the cast truncating 1004.4.
        layoutParams.width = (int)((double)dm.widthPixels * 0.93D);
        layoutParams.height = (int)((double)dm.heightPixels * 0.6D);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void sendActionRequest(final String apiName, final String actionCode) {
        // Passes an empty target, which is still written as targetAccountId in the payload.
        sendActionRequestWithTarget(apiName, actionCode, "");
    }

    /**
     * 发送ACTION请求
     */
    public void sendActionRequestWithTarget(final String apiName, final String actionCode, String targetId) {
        // Nothing is sent when either the API name or the action code is null or empty.
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(actionCode)) {
            Map<String, Object> request = new HashMap<>();
            request.put("apiName", apiName);
            request.put("apiVersion", "1.0");
            request.put("needEcode", true);
            request.put("needSession", true);
            JSONObject requestData = new JSONObject();
            requestData.put("actionCode", actionCode);
            requestData.put("targetAccountId", targetId);
            request.put("requestData", requestData.toJSONString());

            // Uses connection 1, and the listener ignores the result, so callers learn nothing
            // about success or failure.
            ConnectionAdapterManager.instance()
                    .getConnection(1)
                    .asyncRequest(
                            request, new IResultListener() {
                                @Override
                                public void onResult(int resultCode, Map<String, Object> resultInfo) {
                                }
                            });
        }
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing and the dialog stays open. With one, the
        // current text is passed to it before the dialog is dismissed.
        if (v.getId() == AppResources.IdRes2.dialog_complete) {
            if (clickListener != null){
                clickListener.onEditBtnClicked(editText.getText().toString());
                if (isShowing()) {
                    this.dismiss();
                }
            }
        }
    }

    /**
     * Receives the text box contents when the send button is pressed.
     */
    public interface OnClickBtnListener {
        void onEditBtnClicked(String remarkName);
    }
}
