/*
 * Wraps the chat input row: a text field plus buttons for the extension panel, the emoji panel,
 * quick replies and send. User actions are turned into named Event objects and passed through
 * dispatch, which prefers a dispatch parent and falls back to an EventListener. Each of the three
 * panel buttons stores its open state in its view tag: null means closed and Integer 1 means open.
 * Opening one closes the other two. Text changes toggle the send button, turn bracketed tokens
 * into emoji, and forward the change details as events.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;

import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.zalnotra.msg.ui.util.EmojiUtil;
import com.shop.sellercenter.R;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import app.environment.AppEnvironment;

import java.util.regex.Pattern;

/**
 * 发送消息部分的封装
 *
 */
public class InputPanel extends LinearLayout implements InputViewInterface, View.OnClickListener {

    private Context mContext;
    private EditText mChatText;
    private ImageView mChatMoreIcon;//加号
    private ImageView mChatExpressionIcon;//表情
    private ImageView mChatQuickReplybtn;//快捷回复入口
    private ImageView mChatSendBtn;
    private View mChatTextLayout;
    /**
     * Main-thread handler; its pending callbacks are dropped in onDetachedFromWindow.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String accountId;
    /**
     * Non-greedy, so "[a][b]" gives two tokens "[a]" and "[b]" rather than one.
     */
    public final Pattern emojiPatten = Pattern.compile("\\[.*?\\]",Pattern.CASE_INSENSITIVE);
    /**
     * Custom send-button background; 0 means unset, and the seller/buyer default is used instead.
     */
    @IdRes
    private int mSendBtnResId = 0;

    /**
     * When set, it receives every event instead of mEventListener.
     */
    private IEventDispatch mDispatchParent;

    /**
     * Fallback receiver used only when no dispatch parent is set.
     */
    public EventListener mEventListener;

    public InputPanel(Context context) {
        this(context, null);
    }

    public InputPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initView, which looks up the inflated child views by id.
        LayoutInflater.from(context).inflate(
                R.layout.msg_opensdk_input_panel, this);
        initView(context);
        // Assigned after initView, so initView has to use its context parameter.
        mContext = context;
    }

    private void initView(Context context) {

        mChatMoreIcon = (ImageView)findViewById(R.id.msgcenter_panel_more_icon);
        mChatQuickReplybtn = (ImageView) findViewById(R.id.msgcenter_panel_quick_reply_icon);
        // The plus icon depends on the seller/buyer role; every icon uses a state list so a
        // disabled panel shows the disabled artwork.
        if (AppEnvironment.getInstance().isSeller()) {
            mChatMoreIcon.setBackground(getStateListDrawable(R.drawable.seller_plus, R.drawable.ic_plus_disabled));
        } else {
            mChatMoreIcon.setBackground(getStateListDrawable(R.drawable.buyer_plus, R.drawable.ic_plus_disabled));
        }
        mChatQuickReplybtn.setBackground(getStateListDrawable(R.drawable.ic_quick_reply, R.drawable.ic_quick_reply_disabled));

        mChatExpressionIcon = (ImageView) findViewById(R.id.msgcenter_panel_express_icon);

        mChatExpressionIcon.setBackground(getStateListDrawable(R.drawable.buyer_smile_inactive, R.drawable.ic_expression_disabled));
        mChatSendBtn = (ImageView) findViewById(R.id.msgcenter_panel_send_icon);
        mChatText = (EditText)findViewById(R.id.msgcenter_panel_input_edit);
        mChatTextLayout = findViewById(R.id.msgcenter_panel_input_layout);
        mChatText.setFocusable(true);
        mChatText.setFocusableInTouchMode(true);
        // Each focus change is forwarded with the new focus state as the payload.
        mChatText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                dispatch(new Event("input_focus_changed", b));
            }
        });

        mChatMoreIcon.setOnClickListener(this);
        mChatExpressionIcon.setOnClickListener(this);
        mChatSendBtn.setOnClickListener(this);
        mChatQuickReplybtn.setOnClickListener(this);

        // The quick-reply button is shown only when that account config key is enabled.
        if (AccountCredentialUtil.isConfigEnabled("config_param_key_bottom_quick_reply_open")) {
            mChatQuickReplybtn.setVisibility(VISIBLE);
        }else{
            mChatQuickReplybtn.setVisibility(GONE);
        }

        // A tap on the text field reports focus and closes the emoji and extension panels; the
        // quick-reply panel is left as it is.
        mChatText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    dispatch(new Event("input_focus_changed", true));
                    hideChatExpressionView();
                    hideChatMoreView();
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });

        mChatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The event carries the new text, and arg0..arg2 hold start, before and count from
                // the callback.
                Event event = new Event("input_text_changed", s.toString());
                event.arg0 = start;
                event.arg1 = before;
                event.arg2 = count;
                dispatch(event);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Whitespace-only text hides the send button, e.g. "  " trims to length 0.
                if(text.trim().length() > 0){
                    mChatSendBtn.setVisibility(View.VISIBLE);
                    // Background choice: custom resource if set, else seller artwork, else buyer
                    // artwork.
                    if(mSendBtnResId > 0){
                        mChatSendBtn.setBackgroundResource(mSendBtnResId);
                    }else if(AppEnvironment.getInstance().isSeller()){
                        mChatSendBtn.setBackgroundResource(R.drawable.seller_send_message);
                    }else{
                        mChatSendBtn.setBackgroundResource(R.drawable.buyer_send);
                    }
                    // Emoji replacement edits spans in place, so it only runs when the Editable is
                    // Spannable; a failure is printed and the plain text stays.
                    if(Spannable.class.isInstance(s)){
                        try {
                            EmojiUtil.replaceEmoji(mChatText.getContext(), s, emojiPatten);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                   }
                }else{
                    mChatSendBtn.setVisibility(View.GONE);
                }
                MessageLog.d("InputPanel",  "text:"+ text);

            }
        });

        mChatText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The delete key press is consumed and sent as a request_delete_text event with
                // the live Editable, so the listener decides what to delete.
                if(keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Event ev = new Event("request_delete_text",
                            mChatText.getText());
                    dispatch(ev);
                    // Returning true stops the EditText's own delete handling for this key press.
                    return true;
                }
                return false;
            }
        });



    }
    /**
     * The first drawable is used while enabled, the second otherwise.
     */
    private StateListDrawable getStateListDrawable(int pressSource, int unPressSource) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{
                        android.R.attr.state_enabled},
                getResources().getDrawable(pressSource));
        // The empty state set matches any state, so it must come after the enabled entry or it
        // would always win.
        stateListDrawable.addState(new int[]{}, getResources().getDrawable(unPressSource));
        return stateListDrawable;
    }



    /**
     * A null tag means the extension panel is closed.
     */
    public boolean isUnClickedMoreIcon(){
        return mChatMoreIcon.getTag() == null;
    }

    public boolean isUnclickQuickReplyIcon() {
        return mChatQuickReplybtn.getTag() == null;
    }

    /**
     * Only clears the open mark; it does not change the icon.
     */
    public void hideChatQuickReplyView() {
        if (!isUnclickQuickReplyIcon()) {
            mChatQuickReplybtn.setTag(null);
        }
    }

    /**
     * Toggles the quick-reply mark; opening it closes the extension and emoji panels first.
     */
    public void clickChatQuickReply() {
        if (isUnclickQuickReplyIcon()) {
            mChatQuickReplybtn.setTag(new Integer(1));
            hideChatMoreView();
            hideChatExpressionView();
        } else {
            hideChatQuickReplyView();
        }
    }

    /**
     * When the extension panel was open, clears its mark and rotates the plus icon back from 135
     * to 0 degrees.
     */
    public void hideChatMoreView() {
        if(!isUnClickedMoreIcon()){
            mChatMoreIcon.setTag(null);
            moreIconAnimation(135f,0f);
        }
    }

    /**
     * Rotates the plus icon about its centre over 300ms; fillAfter keeps the final angle once the
     * animation ends.
     */
    private void moreIconAnimation(float start, float end){
        RotateAnimation animation = new RotateAnimation(
                start, end, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation){
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        mChatMoreIcon.startAnimation(animation);
    }

    /**
     * Toggles the extension mark; opening it closes the emoji and quick-reply panels.
     */
    private void clickChatMoreView() {
        if(isUnClickedMoreIcon()){
            mChatMoreIcon.setTag(new Integer(1));
            hideChatExpressionView();
            hideChatQuickReplyView();
        }else{
            hideChatMoreView();
        }
    }

    public boolean isUnClickedExpIcon() {
        return mChatExpressionIcon.getTag() == null;
    }

    /**
     * Restores the smile icon, which was swapped for a keyboard icon while the emoji panel was
     * open.
     */
    public void hideChatExpressionView(){
        if(!isUnClickedExpIcon()){
            mChatExpressionIcon.setTag(null);
            mChatExpressionIcon.setBackground(getStateListDrawable(R.drawable.buyer_smile_inactive, R.drawable.ic_expression_disabled));
        }
    }

    /**
     * While the emoji panel is open its button shows a keyboard icon; opening it closes the
     * extension and quick-reply panels.
     */
    private void clickChatExpressionView(){
        if(isUnClickedExpIcon()){
            mChatExpressionIcon.setTag(new Integer(1));
            if (AppEnvironment.getInstance().isSeller()) {
                mChatExpressionIcon.setBackgroundResource(R.drawable.icon_keyboard);
            } else {
                mChatExpressionIcon.setBackgroundResource(R.drawable.icon_keyboard);
            }
            hideChatMoreView();
            hideChatQuickReplyView();
        }else{
            hideChatExpressionView();
        }
    }

    @Override
    public void onClick(View view) {
       long id = view.getId();
        if(id == R.id.msgcenter_panel_express_icon){
            // Each panel event is dispatched before the toggle, so its payload is true when the
            // click opens the panel and false when it closes it.
            dispatch(new Event("express_panel_changed", isUnClickedExpIcon()));
            clickChatExpressionView();
        }else if(id == R.id.msgcenter_panel_more_icon){
            // The plus icon turns to 135 degrees when opening and back to 0 when closing.
            if (isUnClickedMoreIcon()) {
                moreIconAnimation(0, 135);
            } else {
                moreIconAnimation(135,0);
            }
            dispatch(new Event("extend_panel", isUnClickedMoreIcon()));
            clickChatMoreView();
        }else if(id == R.id.msgcenter_panel_send_icon){
            if(mChatText == null){
                return;
            }
            String content = mChatText.getText().toString();
            // Empty or whitespace-only text is not sent.
            if(TextUtils.isEmpty(content) || content.trim().length() == 0){
                return;
            }
            // The text is sent with the event; the field is not cleared here (clearInputText does
            // that).
            dispatch(new Event("click_keyboard_send",content));

        }else if(id == R.id.msgcenter_panel_quick_reply_icon) {
            dispatch(new Event("click_quick_reply_icon",isUnclickQuickReplyIcon()));
            clickChatQuickReply();
        }

    }

    @Override
    public View getChatExpressionIconView() {
        return mChatExpressionIcon;
    }

    @Override
    public View getChatMoreIconView() {
        return mChatMoreIcon;
    }

    @Override
    public Editable getInputEditableText() {
        return mChatText.getEditableText();
    }

    @Override
    public CharSequence getInputText() {
        return mChatText.getText().toString();
    }

    @Override
    public void setInputText(CharSequence text) {
        mChatText.setText(text);
    }

    @Override
    public void setInputSelection(int start, int stop) {
        mChatText.setSelection(start,stop);
    }

    @Override
    public int getInputSelectionStart() {
        return mChatText.getSelectionStart();
    }

    @Override
    public int getInputSelectionEnd() {
        return mChatText.getSelectionEnd();
    }

    @Override
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    @Override
    public boolean dispatch(Event<?> evt) {
        evt.source = "InputPanel";

        if(mDispatchParent != null){
            return mDispatchParent.dispatch(evt);
        }

        if(mEventListener == null){
            return false;
        }else{
            mEventListener.onEvent(evt);

            return true;
        }
    }

    @Override
    public void setDispatchParent(IEventDispatch dispatchParent) {
        mDispatchParent = dispatchParent;
    }

    @Override
    public void clearInputText() {
        mChatText.setText(null);
    }


    @Override
    public void openTranslation() {
        dispatch(new Event("click_translation_icon","1"));
    }

    @Override
    public void closeTranslation() {
        dispatch(new Event("click_translation_icon","0"));
    }

    /**
     * Also enables or disables each child, so the state-list icons switch artwork, and changes the
     * hint colour.
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        mChatExpressionIcon.setEnabled(enable);
        mChatMoreIcon.setEnabled(enable);
        mChatQuickReplybtn.setEnabled(enable);
        mChatSendBtn.setEnabled(enable);
        mChatText.setEnabled(enable);
        mChatTextLayout.setEnabled(enable);
        if (enable) {
            mChatText.setHintTextColor(Color.parseColor("#FF8E969C"));
        } else {
            mChatText.setHintTextColor(Color.parseColor("#C8CCD7"));
        }
    }

    @Override
    public void deleteInputChar() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        // Calls onKeyDown directly rather than dispatching the key, so the OnKeyListener that
        // consumes delete is bypassed and the EditText removes a character itself.
        mChatText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * Shows or hides the emoji and extension buttons; hidden buttons take no space (GONE).
     */
    public void enable(boolean showChatExpressionView, boolean showMoreChannel) {
        mChatExpressionIcon.setVisibility(showChatExpressionView ? VISIBLE : GONE);
        mChatMoreIcon.setVisibility(showMoreChannel ? VISIBLE : GONE);
    }

    @Override
    public IEventDispatch getDispatchParent() {
        return mDispatchParent;
    }

    /**
     * Takes effect the next time the text changes to non-blank.
     */
    public void setCustomClickIconDrawable(int resId){
        mSendBtnResId = resId;
    }



    @Override
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void showSoftInputFromWindow(Activity activity){
        mChatText.setFocusable(true);
        mChatText.setFocusableInTouchMode(true);
        MessageLog.d("InputPanel", "editText length = " + mChatText.getText().length());
        // Puts the cursor at the end of the existing text before focusing.
        mChatText.setSelection(mChatText.getText().length());
        mChatText.requestFocus();
        if (activity != null) {
            // Asks the window to show the soft keyboard; with a null activity the field is only
            // focused.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public EditText getChatText(){
        return mChatText;
    }

    @Override
    public void showLzdMallTheme(){
        mChatMoreIcon.setBackground(getStateListDrawable(R.drawable.lzd_mall_plus, R.drawable.ic_plus_disabled));
    }

    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Drops any pending work on the main-thread handler once the panel leaves the window.
        handler.removeCallbacksAndMessages(null);
    }
}
