/*
 * Builds a confirm dialog inside a centered popup. createContent either inflates the given layout
 * and finds its views by id, or, when the layout id is 0, builds a vertical layout in code: title,
 * message, an optional input, then a right-aligned row of buttons. The setters only store text and
 * listeners in fields, and onCreate later copies them into whichever views were found and wires
 * the two buttons. Cancel runs the cancel listener and then dismisses. Confirm runs the confirm
 * listener and dismisses only when the popup's autoDismiss option is set. Subclasses change the
 * input field and the confirm step through hasInput and onConfirmClick.
 */
package com.global.seller.center.globalui.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.core.CenterPopupView;
import com.global.seller.center.globalui.xpopup.interfaces.OnCancelListener;
import com.global.seller.center.globalui.xpopup.interfaces.OnConfirmListener;
import com.global.seller.center.globalui.xpopup.util.XPopupUtils;
import com.shop.sellercenter.R;

/**
 * A dialog with a title, a message and cancel/confirm buttons. A given layout is bound through
 * the ids tv_title, tv_content, tv_cancel and tv_confirm; without one the dialog builds its own.
 */
public class ConfirmPopupView extends CenterPopupView {

    /**
     * Layout resource to inflate. A value of 0 selects the layout built in code, and
     * getImplLayoutId reports the same value.
     */
    protected final int bindLayout;
    protected CharSequence title;
    protected CharSequence content;
    /**
     * Hint for the input field: this class only stores it, and InputConfirmPopupView puts it on
     * the field.
     */
    protected CharSequence hint;
    protected CharSequence cancelText;
    protected CharSequence confirmText;
    /**
     * Read only in onCreate; when true, the cancel button is hidden.
     */
    public boolean isHideCancel;
    protected OnConfirmListener confirmListener;
    protected OnCancelListener cancelListener;
    protected TextView tvTitle;
    protected TextView tvContent;
    protected TextView tvCancel;
    protected TextView tvConfirm;
    protected EditText etInput;

    public ConfirmPopupView(@NonNull Context context, int bindLayout) {
        super(context);
        this.bindLayout = bindLayout;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayout;
    }

    @Override
    protected View createContent() {
        if (bindLayout != 0) {
            // A bound layout may lack some of these ids, and findViewById then returns null, which
            // is why onCreate checks each view before using it.
            View view = LayoutInflater.from(getContext()).inflate(bindLayout, this, false);
            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvConfirm = view.findViewById(R.id.tv_confirm);
            etInput = view.findViewById(R.id.et_input);
            return view;
        }
        Context context = getContext();
        // 16 dp in pixels is used whole for the sides and top of the box, and halved for the
        // bottom and for the gaps around the message and buttons.
        int padding = XPopupUtils.dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setPadding(padding, padding, padding, padding / 2);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(0xFF333333);
        layout.addView(tvTitle);
        tvContent = new TextView(context);
        tvContent.setTextColor(0xFF666666);
        tvContent.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(tvContent);
        // Asked while the layout is built, so a subclass that answers true gets an EditText
        // between the message and the buttons.
        if (hasInput()) {
            etInput = new EditText(context);
            layout.addView(etInput);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        tvCancel = new TextView(context);
        tvCancel.setText(R.string.cancel);
        tvCancel.setPadding(padding, padding / 2, padding, padding / 2);
        buttons.addView(tvCancel);
        tvConfirm = new TextView(context);
        tvConfirm.setText(android.R.string.ok);
        tvConfirm.setTextColor(0xFF1E71FF);
        tvConfirm.setPadding(padding, padding / 2, 0, padding / 2);
        buttons.addView(tvConfirm);
        layout.addView(buttons);
        return layout;
    }

    /** Whether the built-in layout gets an input field. */
    protected boolean hasInput() {
        return false;
    }

    @Override
    protected void onCreate() {
        if (tvTitle != null) {
            tvTitle.setText(title);
            // A null or empty title or message hides its row instead of leaving a blank gap.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
        if (tvContent != null) {
            tvContent.setText(content);
            tvContent.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        }
        if (tvCancel != null) {
            // Empty button text keeps the default label set in createContent or by the bound
            // layout.
            if (!TextUtils.isEmpty(cancelText)) {
                tvCancel.setText(cancelText);
            }
            tvCancel.setVisibility(isHideCancel ? GONE : VISIBLE);
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick();
                }
            });
        }
        if (tvConfirm != null) {
            if (!TextUtils.isEmpty(confirmText)) {
                tvConfirm.setText(confirmText);
            }
            tvConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmClick();
                }
            });
        }
    }

    protected void onCancelClick() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        // Cancel always dismisses, after the listener has run.
        dismiss();
    }

    protected void onConfirmClick() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        // Confirm dismisses only when autoDismiss is on; otherwise the dialog stays open after the
        // listener runs.
        if (popupInfo.autoDismiss) {
            dismiss();
        }
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }
}
