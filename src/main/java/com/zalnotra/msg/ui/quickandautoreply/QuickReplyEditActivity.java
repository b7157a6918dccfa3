/*
 * Full-screen editor for one quick reply that returns the edited text to its caller. onCreate
 * reads the id and current value from the intent, finds the views and fills the title and counter.
 * It then pads the root below the status bar, tracks the keyboard height and wires the back, save
 * and counter listeners. Save returns the text and the unchanged id with RESULT_OK, while back or
 * empty text finishes without setting a result.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

public class QuickReplyEditActivity extends AbsBaseActivity {
    public View rootView;
    public TextView titleText;
    public View containerView;
    public TextView saveButton;
    public EditText editInput;
    public LinearLayout backButton;
    public TextView counterText;
    /**
     * Text passed in by the caller; null or empty means a new reply is being added.
     */
    public String initialValue;
    /**
     * Passed back untouched so the caller can tell which reply was edited; null when adding.
     */
    public String replyId;
    /**
     * Looked up with the same id as counterText, so both fields refer to the counter view.
     */
    public TextView paddingTarget;

    public final void readIntentExtras() {
        replyId = getIntent().getStringExtra("req_setting_key_id");
        initialValue = getIntent().getStringExtra("req_setting_key_value");
    }

    /**
     * On every layout pass the keyboard height is the root view height minus the bottom of the
     * visible frame; with a 2000-pixel root and a visible bottom of 1200 the counter gets 800
     * pixels of bottom padding, and 0 once the keyboard closes.
     */
    public final void adjustForKeyboard() {
        editInput.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                        int keypadHeight = screenHeight - r.bottom;
                        paddingTarget.setPadding(0,0,0, keypadHeight);
                    }
                });
    }

    public final void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickReplyEditActivity.this.finish();
            }
        });
        saveButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty text finishes without a result, so the caller sees RESULT_CANCELED
                        // and its result handler sends nothing.
                        if (TextUtils.isEmpty(editInput.getText().toString())) {
                            QuickReplyEditActivity.this.finish();
                            return;
                        }

                        Intent intent = new Intent();
                        intent.putExtra(
                                "req_setting_key_value", editInput.getText().toString());
                        intent.putExtra("req_setting_key_id", replyId);
                        QuickReplyEditActivity.this.setResult(Activity.RESULT_OK, intent);
                        QuickReplyEditActivity.this.finish();
                    }
                });
        editInput.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        // The counter shows the current length over 2000, for example "15/2000"
                        // after fifteen characters.
                        int number = s.length();
                        counterText.setText(number + "/2000");
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}
                });
    }

    public final void initViews() {
        titleText = (TextView) findViewById(R.id.edit_dialog_title);
        rootView = findViewById(R.id.edit_root);
        containerView = findViewById(R.id.edit_container);
        editInput = (EditText) findViewById(R.id.edit_input);
        counterText = (TextView) findViewById(R.id.edit_number);
        // Only an existing value fills the counter and selects the edit title; otherwise the
        // counter keeps its layout text and the add title is shown.
        if (!TextUtils.isEmpty(initialValue)) {
            editInput.setText(initialValue);
            counterText.setText(editInput.getText().length() + "/2000");
            titleText.setText(
                    this.getResources().getString(R.string.global_im_quick_reply_setting_title_edit));
        } else {
            titleText.setText(
                    this.getResources().getString(R.string.global_im_quick_reply_setting_title_add));
        }

        paddingTarget = (TextView) findViewById(R.id.edit_number);
        saveButton = (TextView) findViewById(R.id.edit_save);
        backButton = (LinearLayout) findViewById(R.id.edit_back);
        Animation animation =
                AnimationUtils.loadAnimation(this, R.anim.bottom_select_item_view_in);
        // Plays the entry animation on the content, since the caller disables the window
        // transition.
        containerView.startAnimation(animation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.chatting_activity_quickreply_edit);
        // readIntentExtras must run before initViews, which reads initialValue; both listener
        // setups below need the views that initViews finds.
        readIntentExtras();
        initViews();

        int statusBarHeight = getStatusHeight();
        if (statusBarHeight > 0) {
            rootView.setPadding(0, statusBarHeight, 0, 0);
        }

        adjustForKeyboard();
        bindListeners();
    }
}
