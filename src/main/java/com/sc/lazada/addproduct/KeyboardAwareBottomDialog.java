/*
 * Adds two things to the bottom dialog base: a choice between a back button and a close button,
 * and handling for the soft keyboard. onCreate wires the back button and uses backButtonMode to
 * pick which control shows. Touch dispatch hides the keyboard when a tap ends outside every text
 * field. Between onStart and onStop, two view-tree listeners re-run canSave and enable or disable
 * the save view. Subclasses can turn the keyboard part off by overriding shouldHandleKeyboard. It
 * is checked in dispatch, start and stop, so its answer should not change while the dialog is
 * shown.
 */
package com.sc.lazada.addproduct;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.shop.sellercenter.R;

/**
 * Bottom dialog that hides the soft keyboard when a touch ends outside the focused input field.
 */
public abstract class KeyboardAwareBottomDialog<DATA> extends AbsBottomDialog<DATA> implements View.OnClickListener {
    /**
     * A value of 1 shows the back button and hides the close view. Any other value, including the
     * default 2, shows the close view.
     */
    public final int backButtonMode;

    @Nullable
    public View backButton;

    public KeyboardAwareBottomDialog(@NonNull Context context) {
        this(context, 2);
    }

    public KeyboardAwareBottomDialog(@NonNull Context context, int backButtonMode) {
        super(context);
        this.backButtonMode = backButtonMode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_new_common_bottom_layout;
    }

    @Override
    public void onClick(View view) {
        // The back button dismisses the dialog here; every other click goes to the base class
        // handler.
        if (view.getId() == R.id.iv_back) {
            this.dismiss();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.backButton = this.findViewById(R.id.iv_back);
        // The layout may have no iv_back, so each use of backButton is null-checked. closeView is
        // used without a check and must exist.
        if (this.backButton != null) {
            this.backButton.setOnClickListener(this);
        }

        if (this.backButtonMode == 1) {
            // BACK mode: show back button, hide close button.
            if (this.backButton != null) {
                this.backButton.setVisibility(View.VISIBLE);
            }
            this.closeView.setVisibility(View.GONE);
        } else {
            // Default mode: display close button.
            if (this.backButton != null) {
                this.backButton.setVisibility(View.GONE);
            }
            this.closeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Hide the keyboard when a touch ends outside the focused input field.
        if (shouldHandleKeyboard() && ev.getAction() == MotionEvent.ACTION_UP) {
            // Only a focused EditText is considered; taps while any other view holds focus pass
            // through unchanged.
            final View maybeFocus = this.getCurrentFocus();
            if (maybeFocus instanceof EditText) {
                final Rect rect = new Rect();
                maybeFocus.getGlobalVisibleRect(rect);
                final int x = (int) ev.getX(), y = (int) ev.getY();
                if (!rect.contains(x, y)) {
                    // Touched outside the focused field, no longer "focused".
                    maybeFocus.clearFocus();

                    // 触点若处于其他可聚焦视图内, 则不自动收起键盘
                    final boolean[] touchOnKeyboard = new boolean[] { false };
                    // Only EditText touchables count. A tap on a button outside the field still
                    // hides the keyboard, but a tap on a second input field keeps it open.
                    final View root = maybeFocus.getRootView();
                    for (View view : root.getTouchables()) {
                        if (view instanceof EditText) {
                            final Rect r = new Rect();
                            view.getGlobalVisibleRect(r);
                            if (r.contains(x, y)) {
                                touchOnKeyboard[0] = true;
                                break;
                            }
                        }
                    }
                    if (!touchOnKeyboard[0]) {
                        KeyboardUtils.hideSoftInput(maybeFocus);
                    }
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the tap.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (shouldHandleKeyboard()) {
            // Re-evaluate the save button whenever the focused view changes.
            this.containerLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
            // Re-evaluate the save button whenever the window regains focus.
            this.containerLayout.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shouldHandleKeyboard()) {
            // Removal mirrors onStart, so the listeners do not outlive the visible dialog and are
            // not added twice across restarts.
            this.containerLayout.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
            this.containerLayout.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        }
    }

    /**
     * Created once with the instance, so onStop removes the same listener object that onStart
     * added.
     */
    public final ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            saveView.setEnabled(canSave());
        }
    };

    public final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // Only regaining focus triggers a re-check, e.g. after another window on top closes.
            if (hasFocus) {
                saveView.setEnabled(canSave());
            }
        }
    };

    /**
     * Sub class can override this method for choosing whether this dialog should handle keyboard or not.
     *
     * @return false, if this dialog should not handle keyboard stuff; true, otherwise.
     */
    public boolean shouldHandleKeyboard() {
        return true;
    }
}
