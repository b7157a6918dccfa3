/*
 * Dialog where the user types a PIN, which is sent with the stored verify key through
 * OrderApi.consumeCertificate. On success it shows a toast and closes. On error it switches the
 * input to its error background, shows the hint and disables the button. The text watcher and
 * showErrorState use the hint's visibility as the one error flag, so the button comes back only
 * after the field is emptied and new text is typed.
 */
package com.global.seller.center.order.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.order.net.OrderApi;
import app.toast.ToastUtils2;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import org.json.JSONObject;

public class VerifyPinCodeDialog extends BaseDialog {
    /**
     * Sent unchanged with every verification request; the dialog never inspects it.
     */
    public String verifyKey;
    public EditText pinInput;
    public TextView verifyButton;
    public TextView errorHint;

    public VerifyPinCodeDialog(@NonNull Context context, String verifyKey) {
        super(context);
        this.verifyKey = verifyKey;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public final void bindViews() {
        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
        pinInput = findViewById(R.id.verify_et);
        verifyButton = findViewById(R.id.verify_btn);
        errorHint = findViewById(R.id.verify_error_hint);

        pinInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the input resets the error state; while the error is shown the button stays disabled
                if (editable.toString().isEmpty()) {
                    verifyButton.setEnabled(false);
                    pinInput.setBackground(
                        ContextCompat.getDrawable(getContext(), R.drawable.order_v2_dialog_edit_text_bg));
                    errorHint.setVisibility(View.INVISIBLE);
                } else if (errorHint.getVisibility() == View.INVISIBLE) {
                    verifyButton.setEnabled(true);
                }
            }
        });
        verifyButton.setOnClickListener(this::onVerifyClick);
    }

    private void onVerifyClick(View view) {
        verifyPinCode();
    }

    public final void verifyPinCode() {
        // The current text is sent as typed, with no trimming or length check. Nothing blocks a
        // second tap while a request is pending, so each tap sends a new request.
        OrderApi.consumeCertificate(verifyKey, pinInput.getText().toString(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                // The toast uses the dialog's context and is shown before the dialog closes.
                ToastUtils2.showLongSuccessToast(getContext(),
                    getContext().getString(R.string.order_v2_verify_pin_code_succ));
                dismiss();
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                // Every error response leads to the same error state; the returned code and
                // message are not shown.
                showErrorState();
            }
        });
    }

    public final void showErrorState() {
        // Disables the button so the rejected PIN can't be sent again as is.
        verifyButton.setEnabled(false);
        pinInput.setBackground(
            ContextCompat.getDrawable(getContext(), R.drawable.order_v2_dialog_edit_text_bg_with_error));
        errorHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_v2_dialog_verify_pin_code);

        // bindViews looks up views in the inflated layout, so it must follow setContentView.
        bindViews();
    }
}
