/*
 * Shows a full-screen chat input dialog that detects the soft keyboard from changes in the decor
 * view's visible height and closes itself when the keyboard goes away. onCreate binds the views
 * and listeners and must run before the dialog is shown. onShow then registers the layout listener
 * and records the starting height. Each layout pass runs checkKeyboardState, and onDismiss removes
 * the listener and resets the state. A tap on send passes non-empty text to the registered
 * callback after dismissing.
 */
package com.global.seller.center.livestream.fans.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import shared.seller.center.base.live.LivestreamResourceIds;

public class LivestreamInputDialog extends Dialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Registered in onShow and removed in onDismiss, so keyboard checks run only while the dialog
     * is showing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onLayoutChanged(LivestreamInputDialog.this);
        }
    };
    private Activity activity;
    private View rootView;
    private View contentView;
    /**
     * Last visible height handled; onDismiss resets it to 0, so the first layout after the next
     * show always counts as a change.
     */
    private int previousHeight;
    /**
     * Decor view height captured in onShow, the baseline that the keyboard drop is measured
     * against.
     */
    private int initialHeight;
    private boolean keyboardShown;
    private EditText inputEditText;
    private ImageView sendButton;
    private OnSendChatMsgCallback sendMsgCallback;

    public LivestreamInputDialog(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    public LivestreamInputDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
    }

    public static void onLayoutChanged(LivestreamInputDialog dialog) {
        dialog.checkKeyboardState();
    }

    /**
     * Fills r with the part of the decor view visible in its own coordinates and returns its
     * height; rootView must already be set by onCreate.
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        rootView.getLocalVisibleRect(r);
        return r.bottom - r.top;
    }

    // Treats a drop of more than a quarter of the initial height as the soft keyboard being shown
    private void checkKeyboardState() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != previousHeight) {
            // With initialHeight 2000, a visible height of 1200 drops by 800, more than 500, so
            // the keyboard counts as shown. A visible height of 1600 drops by only 400, which
            // counts as hidden and dismisses the dialog if the keyboard was shown before.
            if ((initialHeight - visibleHeight) > (initialHeight / 4)) {
                keyboardShown = true;
                onKeyboardShown(visibleHeight, contentView);
            } else {
                if (keyboardShown) {
                    onKeyboardHidden(initialHeight, contentView);
                    keyboardShown = false;
                }
            }
            previousHeight = visibleHeight;
        }
    }

    public void onKeyboardShown(int visibleHeight, View contentView) {

    }

    /**
     * Closing the keyboard closes the whole dialog; subclasses can override this and
     * onKeyboardShown, which does nothing here.
     */
    public void onKeyboardHidden(int initialHeight, View contentView) {
        this.dismiss();
    }

    public void setSendChatMsgCallback(OnSendChatMsgCallback sendChatMsgCallback) {
        this.sendMsgCallback = sendChatMsgCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == LivestreamResourceIds.id.send_btn) {
            // The text is read before dismiss because onDismiss clears the field; an empty entry
            // shows a hint toast and leaves the dialog open.
            String content = inputEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), LivestreamResourceIds.string.lazlive_send_chat_hint, Toast.LENGTH_SHORT).show();
            } else {
                if (!TextUtils.isEmpty(content)) {
                    this.dismiss();
                    if (sendMsgCallback != null) {
                        sendMsgCallback.OnSendChatMsg(content);
                    }
                }
            }
        }
    }

    public interface OnSendChatMsgCallback {
        void OnSendChatMsg(String msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LivestreamResourceIds.layout.lazada_live_input_dialog_layout);
        Window window = getWindow();
        rootView = window.getDecorView();
        contentView = ((ViewGroup) rootView.findViewById(android.R.id.content)).getChildAt(0);
        // Stretches the dialog window to fill the screen, so initialHeight starts from the full
        // window height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        setOnShowListener(this);
        setOnDismissListener(this);
        inputEditText = findViewById(LivestreamResourceIds.id.edit_text);
        inputEditText.getRootView();
        activity.getWindow();
        activity.getWindow().getDecorView();
        sendButton = findViewById(LivestreamResourceIds.id.send_btn);
        sendButton.setOnClickListener(this);
        // Any touch on the decor view closes the dialog; returning false still lets the view
        // handle the event itself.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LivestreamInputDialog.this.dismiss();
                return false;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
        // deprecated method name.
        if (Build.VERSION.SDK_INT < 16) {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        previousHeight = 0;
        inputEditText.setText("");
    }

    @Override
    public void onShow(DialogInterface dialog) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Read once the dialog is showing and before any keyboard resize, so it serves as the
        // full-height baseline.
        initialHeight = rootView.getHeight();
        inputEditText.setFocusable(true);
    }


    @Override
    public void onStart() {
        super.onStart();
        inputEditText.setFocusable(true);
    }
}
