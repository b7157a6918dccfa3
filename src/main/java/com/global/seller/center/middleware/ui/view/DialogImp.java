/*
 * Centered dialog built from core_dialog, with an optional icon, title, content, cancel and
 * confirm buttons, and a check box row. The constructor sizes the window and finds every child
 * view. Builder.build then creates a dialog, shows or hides each part based on what was set, and
 * attaches the shared listener. onClick routes both buttons to a single DialogImpListener, and
 * whether the dialog closes depends on which button was pressed and whether a listener exists.
 */
package com.global.seller.center.middleware.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.base.common.shared.core.res.R;

/**
 * Dialog封装类
 * 使用Builder创建：
 * DialogImp dialog = new DialogImp.Builder()
 * .setConfirmButton("确定", ...)
 * .build(this);
 */
public class DialogImp extends Dialog implements View.OnClickListener {

    private DialogImpListener listener;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private ImageView titleImg;
    private View bottomLine;
    private CheckBox checkBox;
    private TextView remindView;
    private View checkLayout;

    public DialogImp(@NonNull Context context) {
        super(context);
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // Width is the screen width less 48 dp, capped at 328 dp. For example, if getScreenWidth
        // gives 1080 and dpToPx turns 48 into 144 and 328 into 984, the width is 936.
        int dialogWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(48);
        if (dialogWidth > DisplayUtils.dpToPx(328)) {
            dialogWidth = DisplayUtils.dpToPx(328);
        }
        getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);

        titleImg = findViewById(R.id.dialog_title_img);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        cancelView = findViewById(R.id.dialog_cancel);
        confirmView = findViewById(R.id.dialog_confirm);
        bottomLine = findViewById(R.id.dialog_bottom_vertical_line);
        checkBox = findViewById(R.id.dialog_item_check_box);
        remindView = findViewById(R.id.dialog_item_remind);
        checkLayout = findViewById(R.id.dialog_check_layout);

        // Both buttons route to onClick, which tells them apart by view id.
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public View getCheckLayout() {
        return checkLayout;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public ImageView getTitleImg() {
        return titleImg;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    /**
     * Sets the check box's background drawable, not its checked state.
     */
    public void setCheckBackground(int resId) {
        checkBox.setBackgroundResource(resId);
    }

    public void setListener(DialogImpListener listener) {
        this.listener = listener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setRemindText(String remindStr) {
        remindView.setText(remindStr);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog first and then notifies, so onCancel receives a dialog that is
        // already dismissed.
        if (v.getId() == R.id.dialog_cancel) {
            this.dismiss();
            if (listener != null) {
                listener.onCancel(this);
            }
        } else {
            // Confirm leaves the dialog open when a listener exists, so onConfirm must call
            // dismiss itself. With no listener, confirm simply closes it.
            if (listener != null) {
                listener.onConfirm(this);
            } else {
                this.dismiss();
            }
        }

    }

    public interface DialogImpListener {
        void onCancel(DialogImp dialog);

        void onConfirm(DialogImp dialog);
    }

    /**
     * Collects texts, icon and listeners, then build applies them to a new DialogImp; build does
     * not show it, so the caller must call show.
     */
    public static class Builder {
        private String remindText;
        private String cancelText;
        private String confirmText;
        /**
         * 0 means keep the layout's cancel text color.
         */
        private int textColor;
        private String title;
        private String content;
        private int iconRes;
        /**
         * Shared by both buttons; whichever of setCancelButton and setConfirmButton runs last
         * decides it.
         */
        private DialogImpListener dialogListener;
        private boolean showCheck;
        private CompoundButton.OnCheckedChangeListener checkedListener;

        public Builder() {

        }

        public DialogImp build(Context context) {
            DialogImp dialog = new DialogImp(context);
            // An icon resource above 0 shows the image and centers the content text; otherwise the
            // image is hidden.
            dialog.getTitleImg().setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);
            if (iconRes > 0) {
                dialog.getTitleImg().setImageResource(iconRes);
                dialog.getContentView().setGravity(Gravity.CENTER);
            }
            if (TextUtils.isEmpty(title)) {
                dialog.getTitleView().setVisibility(View.GONE);
            } else {
                dialog.getTitleView().setText(title);
                dialog.getTitleView().setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(content)) {
                dialog.getContentView().setVisibility(View.GONE);
            } else {
                dialog.getContentView().setVisibility(View.VISIBLE);
                dialog.getContentView().setText(content);
            }
            // Without cancel text, the cancel button and its divider line are hidden, leaving
            // confirm alone.
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.getCancelView().setText(cancelText);
            } else {
                dialog.getCancelView().setVisibility(View.GONE);
                dialog.getBottomLine().setVisibility(View.GONE);

            }

            // Without confirm text, the button keeps the text from the layout.
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.getConfirmView().setText(confirmText);
            }

            // Only the cancel button takes this color.
            if (textColor != 0) {
                dialog.getCancelView().setTextColor(textColor);
            }
            dialog.setListener(dialogListener);
            // The check row appears only after setRemind has been called.
            dialog.getCheckLayout().setVisibility(showCheck ? View.VISIBLE : View.GONE);

            dialog.setRemindText(remindText);
            dialog.setCheckedChangeListener(checkedListener);
            return dialog;
        }

        public Builder setIconRes(int resId) {
            this.iconRes = resId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCancelButton(String text, DialogImpListener listener) {
            this.cancelText = text;
            this.dialogListener = listener;
            return this;
        }

        public Builder setTextColor2(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setConfirmButton(String text, DialogImpListener listener) {
            this.confirmText = text;
            this.dialogListener = listener;
            return this;
        }

        public Builder setRemind(String text, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
            // Turns on the check row in build and stores the listener that build attaches to the
            // check box.
            showCheck = true;
            this.remindText = text;
            this.checkedListener = checkedChangeListener;
            return this;
        }
    }
}
