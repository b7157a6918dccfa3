/*
 * Shows a bottom-anchored, full-width dialog for entering a positive integer quantity, with minus
 * and plus buttons and a confirm button that passes the parsed number to an OnConfirmListener. The
 * window is set up in the constructor and the views are bound in onCreate. show schedules the soft
 * keyboard 300 ms later. dismiss hides the keyboard before closing, and the dismiss listener then
 * puts the text back to "1". A text watcher replaces any value of zero or below with 1, and parse
 * failures are only printed.
 */
package com.global.seller.center.rssseller.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

/**
 * Dialog for entering quantity
 * 输入数量对话框
 */
public class FbrEnterQuantityDialog extends Dialog implements View.OnClickListener {

    public Context context;
    /**
     * 数量输入框
     * Quantity Input Box
     */
    public EditText quantityInput;
    /**
     * "加一" 按钮
     * "plus one" button
     */
    public TextView increaseButton;
    /**
     * "减一" 按钮
     * "Minus One" button
     */
    public TextView decreaseButton;
    /**
     * 确认回调
     */
    public OnConfirmListener confirmListener;

    public FbrEnterQuantityDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // requestFeature must run before any content is set, so setupWindow is called from the
        // constructor, ahead of setContentView in onCreate. Called later, requestFeature throws an
        // AndroidRuntimeException.
        setupWindow();
    }

    /**
     * 恢复默认数量: 1
     */
    private void resetQuantity(DialogInterface dialogInterface) {
        // Runs on every dismissal, so the next show starts at 1 whatever was last entered.
        quantityInput.setText("1");
    }

    /**
     * 显示键盘
     */
    private void showSoftKeyboard() {
        // Makes the field focusable again and moves the cursor to the end before asking the input
        // method to show the keyboard; flag 0 adds no special request.
        quantityInput.setFocusable(true);
        quantityInput.setFocusableInTouchMode(true);
        quantityInput.requestFocus();
        quantityInput.setSelection(quantityInput.getText().length());
        InputMethodManager inputManager = (InputMethodManager) quantityInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(quantityInput, 0);
        }
    }

    public final void setupWindow() {
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Cleared decor padding plus MATCH_PARENT width and BOTTOM gravity let the dialog span the
        // screen edge to edge at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 关闭对话框
     */
    @Override
    public void dismiss() {
        //隐藏键盘
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view provides the window token that hiding the keyboard needs. If nothing
        // has focus, the keyboard is left alone but the dialog still closes.
        View focusedView = getCurrentFocus();
        if (inputManager != null && focusedView != null) {
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Close and confirm are matched by view id, while minus and plus are matched by reference
        // to the fields bound in onCreate.
        if (v.getId() == R.id.iv_fbr_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_fbr_enter) {
            try {
                // Confirm does not dismiss; the listener gets the dialog and decides. Empty or
                // non-numeric text throws NumberFormatException, which is caught and printed, so
                // nothing is confirmed.
                if (confirmListener != null) {
                    int quantity = Integer.parseInt(quantityInput.getText().toString());
                    confirmListener.onConfirmed(this, quantity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == decreaseButton) {
            //减一
            try {
                // The minus button stops at 1. From "5" it sets "4". From "1" the result is 0, so
                // the method returns and leaves "1".
                int number = Integer.parseInt(quantityInput.getText().toString()) - 1;
                if (number <= 0) {
                    return;
                }
                quantityInput.setText(String.valueOf(number));
                quantityInput.setSelection(quantityInput.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == increaseButton) {
            //加一
            try {
                // There is no upper bound. From "2147483647" the sum wraps to -2147483648, and the
                // watcher then sees a non-positive value and resets the text to "1".
                int number = Integer.parseInt(quantityInput.getText().toString()) + 1;
                quantityInput.setText(String.valueOf(number));
                quantityInput.setSelection(quantityInput.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fbr_enter_quantity);
        findViewById(R.id.iv_fbr_close).setOnClickListener(this);
        findViewById(R.id.tv_fbr_enter).setOnClickListener(this);
        decreaseButton = findViewById(R.id.btn_decrease);
        decreaseButton.setOnClickListener(this);
        increaseButton = findViewById(R.id.btn_increase);
        increaseButton.setOnClickListener(this);
        quantityInput = findViewById(R.id.et_number);
        //设置光标至末尾
        quantityInput.setText("1");
        quantityInput.setSelection(quantityInput.getText().length());
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // setText inside afterTextChanged runs the watcher again; the second pass
                    // reads 1 and stops. Clearing the field throws on parse and leaves it empty.
                    int number = Integer.parseInt(quantityInput.getText().toString());
                    if (number <= 0) {
                        quantityInput.setText("1");
                        quantityInput.setSelection(quantityInput.getText().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The method reference fits OnDismissListener's single DialogInterface argument.
        setOnDismissListener(this::resetQuantity);
    }

    @Override
    public void show() {
        // On the first show, super.show() triggers onCreate, so quantityInput is bound by the next
        // line.
        super.show();
        try {
            // Posting the keyboard request puts it after the dialog window has been shown.
            quantityInput.postDelayed(this::showSoftKeyboard, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 确认回调
     */
    public interface OnConfirmListener {
        /**
         * Because the watcher replaces non-positive values and unparsable text never reaches here,
         * qty is at least 1.
         */
        void onConfirmed(Dialog dialog, int qty);
    }
}
