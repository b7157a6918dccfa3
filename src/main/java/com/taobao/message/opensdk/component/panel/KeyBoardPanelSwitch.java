package com.taobao.message.opensdk.component.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches the chat's bottom area between the soft keyboard (typing into the focus view) and the
 * panel content (expressions, tools) shown in the resize view, or hides both.
 */
public class KeyBoardPanelSwitch {

    private final Activity activity;
    private EditText focusOn;
    private View focusWith;
    private View resizeOn;
    private boolean translucent;

    private KeyBoardPanelSwitch(Activity activity) {
        this.activity = activity;
    }

    public static KeyBoardPanelSwitch with(Activity activity) {
        return new KeyBoardPanelSwitch(activity);
    }

    /** The text field the keyboard types into. */
    public KeyBoardPanelSwitch focusOn(EditText editText) {
        this.focusOn = editText;
        return this;
    }

    /** A view that, when touched, hands the focus to the text field. */
    public KeyBoardPanelSwitch focusWith(View view) {
        this.focusWith = view;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSoftInput();
                }
            });
        }
        return this;
    }

    /** The view holding the panel content. */
    public KeyBoardPanelSwitch resizeOn(View view) {
        this.resizeOn = view;
        return this;
    }

    public KeyBoardPanelSwitch setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return this;
    }

    public KeyBoardPanelSwitch build() {
        return this;
    }

    /** Shows the panel content and hides the keyboard. */
    public void show() {
        hideSoftInput();
        if (resizeOn != null) {
            resizeOn.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the panel content and shows the keyboard on the text field. */
    public void showSoftInput() {
        if (resizeOn != null) {
            resizeOn.setVisibility(View.GONE);
        }
        if (focusOn != null) {
            focusOn.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(focusOn, 0);
            }
        }
    }

    /** Hides the keyboard and the panel content. */
    public void hideAll() {
        hideSoftInput();
        if (resizeOn != null) {
            resizeOn.setVisibility(View.GONE);
        }
    }

    private void hideSoftInput() {
        View target = focusOn != null ? focusOn : activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
