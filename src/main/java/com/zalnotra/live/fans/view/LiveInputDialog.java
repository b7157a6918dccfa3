/*
 * Full-screen chat input dialog that sends typed text through a callback and closes itself once
 * the soft keyboard goes away. Optional JSON style settings are applied to the text field during
 * onCreate. Keyboard state is inferred from layout passes. onShow records the window height and
 * registers a global layout listener, and each pass compares the visible height with that
 * baseline. onDismiss removes the listener, resets the stored height and clears the text. The send
 * button and the keyboard's send action share one path that rejects empty text, dismisses the
 * dialog, then invokes the callback.
 */
package com.zalnotra.live.fans.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.view.viewwraper.IconFontTextView;

import shared.live.resources.AppResourceIds;
import mtopsdk.common.util.StringUtils;

public class LiveInputDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Visible height seen at the last layout check; it is reset to zero on dismiss so the first
     * check of the next showing is not skipped as unchanged.
     */
    private int visibleHeight;
    /**
     * Decor view height captured in onShow, the baseline for keyboard detection.
     */
    private int fullHeight;
    /**
     * Set once the keyboard has been detected; only a later hide while this is set dismisses the
     * dialog.
     */
    private boolean keyboardShown;
    private View decorView;
    private EditText editText;
    private Activity activity;
    private IconFontTextView sendButton;
    private OnSendChatMsgCallback sendChatMsgCallback;
    private View contentView;
    /**
     * Optional style settings; null leaves the layout's own text field styling untouched.
     */
    private JSONObject styleConfig;

    public LiveInputDialog(@NonNull Activity host) {
        super(host);
        activity = host;
    }

    public LiveInputDialog(@NonNull Activity host, int themeResId) {
        super(host, themeResId);
        activity = host;
    }

    public LiveInputDialog(@NonNull Activity host, int themeResId, JSONObject styleConfig) {
        super(host, themeResId);
        activity = host;
        this.styleConfig = styleConfig;
    }

    /**
     * Height of the part of the decor view currently visible on screen, which shrinks when the
     * keyboard covers it.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        decorView.getLocalVisibleRect(r);
        return r.bottom - r.top;
    }

    private void applyEditTextStyle(){
        if(styleConfig != null){
            // Settings are read in a fixed order, and any exception, such as an absent key whose
            // null value is unboxed to int, skips every later setting while keeping the earlier
            // ones.
            try {
                // textSize int is SP
                int textSizeSp = styleConfig.getInteger("textSize");
                if(textSizeSp > 0) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                }
                // color
                int textColor = styleConfig.getInteger("textColor");
                editText.setTextColor(textColor);
                // hint text color
                int textHintColor = styleConfig.getInteger("textColorHint");
                editText.setHintTextColor(textHintColor);
                // ems int
                int ems = styleConfig.getInteger("ems");
                if(ems > 0) {
                    editText.setEms(ems);
                }
                // A positive maxLength replaces all existing input filters with a single length
                // limit; zero or negative leaves the filters as they are.
                int maxLength = styleConfig.getInteger("maxLength");
                if(maxLength > 0){
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                String hintText = styleConfig.getString("hint");
                if(!StringUtils.isEmpty(hintText)){
                    editText.setHint(hintText);
                }
            } catch (Exception e){
                // 外部传进来的数据 保护一下
            }
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboardState();
        }
    };

    /**
     * Runs on every layout pass and turns changes in visible height into shown or hidden keyboard
     * events.
     */
    private void checkKeyboardState() {
        int visibleHeight = getVisibleHeight();
        // Layout passes that leave the visible height unchanged are ignored.
        if (visibleHeight == this.visibleHeight) {
            return;
        }
        // Example: with fullHeight 2000, a visible height of 1400 hides 600, more than a quarter
        // (500), so the keyboard counts as shown; 1800 hides only 200 and counts as hidden.
        if (fullHeight - visibleHeight > fullHeight / 4) {
            keyboardShown = true;
            onKeyboardShown(visibleHeight, contentView);
        } else if(keyboardShown){
            // while keyboard hidden and ever shown, dismiss the dialog
            onKeyboardHidden(fullHeight, contentView);
            keyboardShown = false;
        }
        // Stored after either branch, so the next pass compares against this value.
        this.visibleHeight = visibleHeight;
    }

    public void onKeyboardShown(int visibleHeight, View contentView) {
        // do something when keyboard shown
    }

    /**
     * Overridable hook; as written, hiding the keyboard ends the input session by dismissing the
     * dialog.
     */
    public void onKeyboardHidden(int fullHeight, View contentView) {
        // do something when keyboard hide
        dismiss();
    }

    public void setSendChatMsgCallback(OnSendChatMsgCallback callback) {
        this.sendChatMsgCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == AppResourceIds.ViewIds.send_btn) {
            String text = editText.getText().toString();
            sendChatMessage(text);
        }
    }

    private void sendChatMessage(String str){
        // Empty text shows a hint toast and keeps the dialog open so the user can try again.
        if(str.length() == 0 || TextUtils.isEmpty(str)){
            Toast.makeText(getContext(), AppResourceIds.StringIds.lazlive_send_chat_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(str)){
            // Chat message only close input editText
            dismiss();
            // The callback receives the string captured before dismissing, not the field's current
            // content.
            if(sendChatMsgCallback != null){
                sendChatMsgCallback.OnSendChatMsg(str);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the edit_text and send_btn views looked up below.
        setContentView(AppResourceIds.LayoutIds.lazada_live_input_dialog_layout);
        Window window = getWindow();
        decorView = window.getDecorView();
        // First child of the content frame, which is the inflated layout root; it is handed to
        // both keyboard hooks.
        contentView = ((ViewGroup) decorView.findViewById(android.R.id.content)).getChildAt(0);
        // 宽度一定要是全屏
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The dialog listens to its own show and dismiss so the layout listener is added and
        // removed in pairs.
        setOnShowListener(this);
        setOnDismissListener(this);

        // EditText 回车发送
        editText = (EditText)findViewById(AppResourceIds.ViewIds.edit_text);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; other editor actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendChatMessage(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Styling must run after editText is looked up, because it writes to that field.
        applyEditTextStyle();
        editText.getRootView();
        activity.getWindow();
        final View decorView1 = activity.getWindow().getDecorView();
        sendButton = (IconFontTextView)findViewById(AppResourceIds.ViewIds.send_btn);
        sendButton.setOnClickListener(this);
        // 点击键盘以外区域要消失
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the decor view still process the touch after the dismiss.
                dismiss();
                return false;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // API levels below 16 only offer the older, differently named removal method.
        if (Build.VERSION.SDK_INT < 16) {
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        visibleHeight = 0;
        // 键盘收起之后，要把清空 edit 输入框的内容
        editText.setText("");
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The height read at show time becomes the baseline that later layout passes are compared
        // against.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        fullHeight = decorView.getHeight();
        editText.setFocusable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        editText.setFocusable(true);
    }

    /**
     * Receives non-empty text from either the send button or the keyboard send action.
     */
    public interface OnSendChatMsgCallback{
        void OnSendChatMsg(String str);
    }
}
