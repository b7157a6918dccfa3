/*
 * Dialog inflated from dialog_mini_app_common, with a Builder that records texts, listeners and
 * left-button styling and applies them in build. The constructor decides which layout button
 * serves as confirm and which as cancel. Builder.build always passes false, so confirm is
 * dialog_left_btn and cancel is dialog_right_btn. The Builder's right* setters act on the confirm
 * view and its left* setters on the cancel view. Getters expose the views so callers can change
 * them after build.
 */
package com.zalnotra.android.design.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.global.seller.center.products.widget.UrlLinkMovementMethod;
import com.shop.sellercenter.R;

public class LazDialog extends Dialog
{
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mBtnConfirm;
    private final TextView mBtnCancel;

    /**
     * alignRight true makes dialog_right_btn the confirm view and dialog_left_btn the cancel view;
     * false swaps them. Styling follows the role, not the position.
     */
    public LazDialog(Context context, boolean alignRight) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mini_app_common);
        // The window gets a transparent background and full width, with its height wrapping the
        // content.
        if(getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mTitle = findViewById(R.id.dialog_title);
        mContent = findViewById(R.id.dialog_content);
        if(alignRight){
            mBtnConfirm = findViewById(R.id.dialog_right_btn);
            mBtnCancel = findViewById(R.id.dialog_left_btn);
        }else{
            mBtnConfirm = findViewById(R.id.dialog_left_btn);
            mBtnCancel = findViewById(R.id.dialog_right_btn);
        }
        mBtnConfirm.setBackgroundResource(R.drawable.mini_app_button_submit);
        mBtnConfirm.setTextColor(context.getResources().getColor(R.color.mini_app_button_submit));
        mBtnCancel.setBackgroundResource(R.drawable.mini_app_button_blue_stroke);
        mBtnCancel.setTextColor(Color.parseColor(""));
    }

    public TextView getBtnCancel() {
        return mBtnCancel;
    }

    public TextView getBtnConfirm() {
        return mBtnConfirm;
    }

    public TextView getContent() {
        return mContent;
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * Stores settings until build is called. Each build call creates a new LazDialog from the
     * current settings.
     */
    public static class Builder
    {
        private CharSequence mTitle;
        private CharSequence mMsg;
        private CharSequence mRightTitle;
        private CharSequence mLeftTitle;

        private View.OnClickListener mRightClickListener;
        private View.OnClickListener mLeftClickListener;
        private boolean mCancelable = true;
        private boolean mEnableLeftButtonStyle;
        private android.graphics.drawable.Drawable mLeftButtonBg;
        private ViewGroup.LayoutParams mLeftButtonParams;

        public LazDialog build(Context context) {
            LazDialog dialog = new LazDialog(context, false);

            // A null or empty title, message or button text hides that view instead of showing it
            // blank.
            if(TextUtils.isEmpty(mTitle)) {
                dialog.getTitle().setVisibility(View.GONE);
            } else {
                dialog.getTitle().setText(mTitle);
                dialog.getTitle().setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(mMsg)) {
                dialog.getContent().setVisibility(View.GONE);
            } else {
                dialog.getContent().setVisibility(View.VISIBLE);
                dialog.getContent().setText(mMsg);
                dialog.getContent().setMovementMethod(UrlLinkMovementMethod.getInstance());
            }

            if(TextUtils.isEmpty(mLeftTitle)) {
                dialog.getBtnCancel().setVisibility(View.GONE);
            } else {
                dialog.getBtnCancel().setVisibility(View.VISIBLE);
                dialog.getBtnCancel().setText(mLeftTitle);
            }

            if(TextUtils.isEmpty(mRightTitle)) {
                dialog.getBtnConfirm().setVisibility(View.GONE);
            } else {
                dialog.getBtnConfirm().setVisibility(View.VISIBLE);
                dialog.getBtnConfirm().setText(mRightTitle);
            }

            // Each wrapper calls the caller's listener and then dismisses the dialog. It reads the
            // Builder field at click time, so a later setter call on the same Builder changes what
            // an already built dialog calls. A button with no listener gets no click handler here
            // and does not dismiss the dialog.
            if(mLeftClickListener != null){
                dialog.getBtnCancel().setOnClickListener((v)->{
                    mLeftClickListener.onClick(v);
                    dialog.dismiss();
                });
            }
            if(mRightClickListener != null){
                dialog.getBtnConfirm().setOnClickListener((v)->{
                    mRightClickListener.onClick(v);
                    dialog.dismiss();
                });
            }

            // Cancelable defaults to true, so the back key closes the dialog unless
            // setCancelable(false) was called.
            dialog.setCancelable(mCancelable);
            // The stored background and layout params apply only after
            // setEnableSetLeftButtonStyle(true), and they replace the constructor's styling on the
            // cancel view. A null background removes it, while null params keep the existing
            // layout.
            if (mEnableLeftButtonStyle) {
                dialog.getBtnCancel().setBackground(mLeftButtonBg);
                if (mLeftButtonParams != null) {
                    dialog.getBtnCancel().setLayoutParams(mLeftButtonParams);
                }
            }
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setEnableSetLeftButtonStyle(boolean enable) {
            mEnableLeftButtonStyle = enable;
            return this;
        }

        public Builder setLeftButtonType(String type) {
            return this;
        }

        public Builder setLeftButtonBg(android.graphics.drawable.Drawable bg) {
            mLeftButtonBg = bg;
            return this;
        }

        public Builder setLeftButtonParams(ViewGroup.LayoutParams params) {
            mLeftButtonParams = params;
            return this;
        }

        public Builder setLeftButtonClickListener(View.OnClickListener onClickListener) {
            mLeftClickListener = onClickListener;
            return this;
        }

        public Builder setLeftButtonText(CharSequence text) {
            mLeftTitle = text;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMsg = message;
            return this;
        }

        public Builder setRightButtonClickListener(View.OnClickListener onClickListener) {
            mRightClickListener = onClickListener;
            return this;
        }

        public Builder setRightButtonText(CharSequence text) {
            mRightTitle = text;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }
    }
}
