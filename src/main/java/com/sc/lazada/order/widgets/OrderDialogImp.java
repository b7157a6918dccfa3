/*
 * Builds and shows a confirmation dialog with an optional title image, title, scrollable message,
 * cancel and confirm buttons, an optional check box row and a container for extra item views.
 * Builder keeps the settings in plain fields until build creates the dialog. build then applies
 * each setting to its view by hiding, filling or recoloring it. A click on either button dismisses
 * the dialog and then calls one shared DialogImpListener, so the listener runs after the window
 * has started closing.
 */
package com.sc.lazada.order.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.shop.sellercenter.R;

public class OrderDialogImp extends Dialog implements View.OnClickListener {

    public ImageView titleImage;
    public TextView titleView;
    public TextView contentView;
    public TextView cancelButton;
    public TextView confirmButton;
    public View bottomDividerLine;
    public CheckBox checkBox;
    public TextView remindView;
    public View checkLayout;
    public LinearLayout itemContainer;

    /**
     * Receives both button callbacks. While it is null, button clicks neither dismiss the dialog
     * nor report anything.
     */
    public DialogImpListener listener;

    public interface DialogImpListener {
        void onCancel(OrderDialogImp dialog);

        void onConfirm(OrderDialogImp dialog);
    }

    public OrderDialogImp(@NonNull Context context) {
        super(context);
        // The title feature must be removed before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_order_dialog);

        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own background visible
            // around the content.
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // Width is the screen width less 48dp of margin, capped at 328dp. On a 360dp-wide screen
        // the dialog is 312dp; on a 411dp screen, 363dp is cut to 328dp. Height follows the
        // content.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(48);
        if (width > ScreenUtils.dpToPxInt(328)) {
            width = ScreenUtils.dpToPxInt(328);
        }
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleImage = findViewById(R.id.dialog_title_img);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        // Scrolling movement lets a message taller than the view be scrolled by dragging inside
        // it.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelButton = findViewById(R.id.dialog_cancel);
        confirmButton = findViewById(R.id.dialog_confirm);
        bottomDividerLine = findViewById(R.id.dialog_bottom_vertical_line);
        checkBox = findViewById(R.id.dialog_item_check_box);
        remindView = findViewById(R.id.dialog_item_remind);
        checkLayout = findViewById(R.id.dialog_check_layout);

        // Only the two buttons use this dialog as their click handler, which onClick relies on
        // when it treats every id other than cancel as confirm.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        itemContainer = findViewById(R.id.dialog_order_item_container);
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public View getCheckLayout() {
        return checkLayout;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getContentView() {
        return contentView;
    }

    public ImageView getTitleImage() {
        return titleImage;
    }

    public LinearLayout getItemContainer() {
        return itemContainer;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getBottomDividerLine() {
        return bottomDividerLine;
    }

    public void setListener(DialogImpListener listener) {
        this.listener = listener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setRemindText(String remindText) {
        remindView.setText(remindText);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the callback, so the listener acts after this dialog is already
        // closing. With no listener the click is ignored and the dialog stays open.
        int i = v.getId();
        if (i == R.id.dialog_cancel) {
            if (listener != null) {
                dismiss();
                listener.onCancel(OrderDialogImp.this);
            }
        } else {
            if (listener != null) {
                dismiss();
                listener.onConfirm(OrderDialogImp.this);
            }
        }
    }

    /**
     * Fields start at Java defaults (0, null, false), which build reads as "not set". A zero image
     * resource hides the image, a null or empty text hides its view, and a zero color keeps the
     * layout's cancel color.
     */
    public static class Builder {
        public int titleImageRes;
        public String title;
        public String content;
        public String cancelText;
        public int cancelTextColor;
        public String confirmText;
        public boolean checkBoxVisible;
        public String checkBoxText;
        public DialogImpListener listener;
        public CompoundButton.OnCheckedChangeListener checkedChangeListener;

        public OrderDialogImp build(Context context) {
            OrderDialogImp dialog = new OrderDialogImp(context);

            // Any positive resource id shows the image and centers the message under it. Without
            // an image, the message keeps the layout's gravity.
            dialog.getTitleImage().setVisibility(titleImageRes > 0 ? View.VISIBLE : View.GONE);
            if (titleImageRes > 0) {
                dialog.getTitleImage().setImageResource(titleImageRes);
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

            // Without cancel text the dialog has a single button, so the divider between the
            // buttons is hidden too.
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.getCancelButton().setText(cancelText);
            } else {
                dialog.getCancelButton().setVisibility(View.GONE);
                dialog.getBottomDividerLine().setVisibility(View.GONE);
            }

            // Empty confirm text keeps the layout's default label. The confirm button itself is
            // never hidden.
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.getConfirmButton().setText(confirmText);
            }

            // Zero means unset, so a color value of 0 (fully transparent) cannot be applied here.
            if (cancelTextColor != 0) {
                dialog.getCancelButton().setTextColor(cancelTextColor);
            }

            dialog.setListener(listener);
            // The check box row shows only after setCheckBox was called. The remind text and
            // change listener are applied either way, including when they are null.
            dialog.getCheckLayout().setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
            dialog.setRemindText(checkBoxText);
            dialog.setCheckedChangeListener(checkedChangeListener);

            return dialog;
        }

        public Builder setTitleImage(int titleImage) {
            this.titleImageRes = titleImage;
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

        /**
         * Cancel and confirm share one listener field. Whichever of setCancelButton and
         * setConfirmButton runs last supplies the listener for both buttons.
         */
        public Builder setCancelButton(String cancelButtonText, DialogImpListener listener) {
            this.cancelText = cancelButtonText;
            this.listener = listener;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder setConfirmButton(String confirmButtonText, DialogImpListener listener) {
            this.confirmText = confirmButtonText;
            this.listener = listener;
            return this;
        }

        /**
         * Calling this always makes the check box row visible, even with empty text or a null
         * listener.
         */
        public Builder setCheckBox(String checkBoxText, CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxVisible = true;
            this.checkBoxText = checkBoxText;
            this.checkedChangeListener = listener;
            return this;
        }
    }
}
