/*
 * Edits a seller note for an order, showing a live character count beside the text field and
 * saving the note through OrderApi on confirm. setupWindow has to run before setContentView
 * because it requests the no-title feature, and initViews needs the content set so its
 * findViewById calls succeed. A successful save dispatches the same local message as the other
 * order dialogs, and either outcome dismisses the dialog.
 */
package com.global.seller.center.order.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.toast.DensityUtil;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;

import org.json.JSONObject;

import app.event2.LocalEventBus;
import app.order.net.OrderApi;

public class SellerNoteDialog extends Dialog {

    public EditText noteEditText;
    public TextView noteCountView;
    public String initialNote;
    public String orderId;

    public SellerNoteDialog(@NonNull Context context, String orderId, String initialNote) {
        super(context);
        this.orderId = orderId;
        this.initialNote = initialNote;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.order_v2_dialog_seller_note);
        initViews();
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtil.dp2px(getContext(), 30);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is the screen width minus 30dp on each side; e.g. where 30dp is 90px, a
        // 1080px-wide screen gives a 900px window.
        layoutParams.width = DensityUtil.getScreenWidth(getContext()) - 2 * padding;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Counts with String.length(), e.g. "hello" gives "5/100"; the 100 is fixed text.
     */
    public final String buildCountText(String text) {
        return text.length() + "/100";
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        submitNote();
    }

    public final void initViews() {
        noteEditText = findViewById(R.id.seller_note_edittext);
        noteCountView = findViewById(R.id.seller_note_num);
        // With no initial note the count view keeps its layout text until the first edit.
        if (!TextUtils.isEmpty(initialNote)) {
            noteEditText.setText(initialNote);
            noteCountView.setText(buildCountText(initialNote));
        }
        noteEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                noteCountView.setText(buildCountText(s.toString()));
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
        findViewById(R.id.confirm_btn).setOnClickListener(this::onConfirmClick);
    }

    public final void submitNote() {
        // Sends whatever text is in the field, even when empty; a failed save only dismisses, with
        // no message.
        OrderApi.saveOrderNote(orderId, noteEditText.getText().toString(), new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String errorMsg, JSONObject response) {
                dismiss();
            }

            @Override
            public void onResponseSuccess(String api, String v, JSONObject response) {
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
                dismiss();
            }
        });
    }
}
