/*
 * Bottom sheet with a title, optional HTML text, optional image and optional submit button, plus a
 * close icon. Callers fill its fields through setters or through Builder, whose build copies every
 * field into a new dialog without showing it. onCreate reads the fields once, when the dialog is
 * first shown, and hides each part whose value is missing, so setters called after that have no
 * visible effect. Both close and submit dismiss the dialog; submit first calls the submit listener
 * if one is set.
 */
package com.global.seller.center.globalui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class BottomGuidanceDialog extends Dialog implements View.OnClickListener {

    public String title;
    public String content;
    public String imageUrl;
    public int imageRes;
    public String submitText;
    public View.OnClickListener submitListener;

    public BottomGuidanceDialog(@NonNull Context context) {
        super(context);
        this.setupWindow();
    }

    /**
     * Runs from the constructor because requestFeature must come before setContentView in
     * onCreate; the window spans the full width at the bottom edge and has a transparent
     * background.
     */
    public void setupWindow(){
        Window window = this.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = android.R.style.Animation_InputMethod;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setSubmitText(String submitText) {
        this.submitText = submitText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setSubmitListener(View.OnClickListener listener) {
        this.submitListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            // The listener runs before dismiss, so it receives the clicked view while the dialog
            // is still showing.
            if (this.submitListener != null) {
                this.submitListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_bottom_guidance);

        // 绑定组件
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        TUrlImageView ivContent = findViewById(R.id.iv_content);

        tvTitle.setText(title);
        // Content is parsed as HTML, so markup tags in the string are rendered as formatting; a
        // null or empty string hides the view.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(Html.fromHtml(content));
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // A non-zero resource wins over the URL: with both imageRes and imageUrl set, only the
        // resource is shown, and with neither, the image view is hidden.
        if (this.imageRes != 0) {
            ivContent.setImageResource(this.imageRes);
        } else if (!TextUtils.isEmpty(this.imageUrl)) {
            ivContent.setImageUrl(this.imageUrl);
        } else {
            ivContent.setVisibility(View.GONE);
        }

        // An empty or null submit text hides the whole ly_content view, not just tvSubmit.
        if (!TextUtils.isEmpty(this.submitText)) {
            tvSubmit.setText(this.submitText);
        } else {
            this.findViewById(R.id.ly_content).setVisibility(View.GONE);
        }

        findViewById(R.id.iv_close)
                .setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * Collects the same fields as the dialog so a caller can chain setters; imageRes defaults to
     * 0, which onCreate treats as no resource.
     */
    public static class Builder {
        public String title;
        public String submitText;
        public String content;
        public String imageUrl;
        public int imageRes;
        public View.OnClickListener submitListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setSubmitListener(View.OnClickListener submitListener) {
            this.submitListener = submitListener;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Each call makes a new dialog, so one Builder can produce several that share the same
         * listener object; the returned dialog is not shown yet.
         */
        public Dialog build(final Context context) {
            BottomGuidanceDialog dialog = new BottomGuidanceDialog(context);
            dialog.setDialogTitle(this.title);
            dialog.setContent(this.content);
            dialog.setImageUrl(this.imageUrl);
            dialog.setImageRes(this.imageRes);
            dialog.setSubmitText(this.submitText);
            dialog.setSubmitListener(this.submitListener);

            return dialog;
        }
    }
}
