/*
 * Two-button confirmation dialog inflated from a fixed layout, with an optional image, title,
 * content and checkbox row. The constructor inflates the layout, sizes the window and binds the
 * views. It registers itself as the click handler for both buttons, so their clicks reach the
 * single DialogImpListener. Builder collects settings, and create applies them, hiding any part
 * left unset. The public view fields and getters let callers adjust the views after create.
 */
package com.global.seller.center.globalui.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

public class DialogImp extends Dialog implements View.OnClickListener {

    public ImageView imageView;
    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public View bottomLine;
    public CheckBox checkBox;
    public TextView remindView;
    public View checkLayout;

    public DialogImpListener listener;

    public DialogImp(@NonNull Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, because a window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.core_dialog);
        // The transparent window background means only the layout's own drawables show.
        if (getWindow() != null) getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Width is the screen width less 48dp, capped at 328dp. For example, if 48dp is 144px and
        // 328dp is 984px, a 1080px screen gives 936px and a 1440px screen gives 984px. Height
        // wraps the content.
        int width = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 48);
        if (width > DensityUtil.dp2px(context, 328))
            width = DensityUtil.dp2px(context, 328);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        imageView = findViewById(R.id.dialog_title_img);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        cancelView = findViewById(R.id.dialog_cancel);
        confirmView = findViewById(R.id.dialog_confirm);
        bottomLine = findViewById(R.id.dialog_bottom_vertical_line);
        checkBox = findViewById(R.id.dialog_item_check_box);
        remindView = findViewById(R.id.dialog_item_remind);
        checkLayout = findViewById(R.id.dialog_check_layout);

        // Only the two buttons get this listener, so onClick treats any view that is not cancel as
        // confirm.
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

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public void setCheckBoxBackground(int resId) {
        checkBox.setBackgroundResource(resId);
    }

    public void setListener(DialogImpListener listener) {
        this.listener = listener;
    }

    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener checkBoxListener) {
        checkBox.setOnCheckedChangeListener(checkBoxListener);
    }

    public void setCheckBoxText(String remind) {
        remindView.setText(remind);
    }

    @Override
    public void onClick(View view) {
        // Cancel with a listener dismisses first and then calls onCancel; cancel without a
        // listener leaves the dialog open. Confirm with a listener does not dismiss and leaves
        // that to onConfirm; without a listener it just dismisses.
        if (view.getId() == R.id.dialog_cancel) {
            if (listener != null) {
                dismiss();
                listener.onCancel(this);
            }
        } else {
            if (listener != null) listener.onConfirm(this);
            else dismiss();
        }
    }

    /**
     * Both callbacks receive the dialog, so the handler can dismiss it or read its views, such as
     * the checkbox.
     */
    public interface DialogImpListener {

        void onCancel(DialogImp dialog);

        void onConfirm(DialogImp dialog);

    }

    /**
     * A zero image id or colour and an empty text mean unset; create then keeps the layout default
     * or hides that part.
     */
    public static class Builder {

        public int imageResId;
        public String cancelText;
        public int cancelTextColor;
        public String confirmText;
        public int confirmTextColor;
        public String checkBoxText;
        public boolean checkBoxVisible;
        public CompoundButton.OnCheckedChangeListener checkBoxListener;

        public CharSequence title;
        public CharSequence content;

        public DialogImpListener listener;

        public Builder setImageResId(int id) {
            imageResId = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * setCancelButton and setConfirmButton write the same listener field, so whichever is
         * called last sets the listener used for both buttons.
         */
        public Builder setCancelButton(String cancelText, DialogImpListener listener) {
            this.cancelText = cancelText;
            this.listener = listener;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder setConfirmButton(String confirmText, DialogImpListener listener) {
            this.confirmText = confirmText;
            this.listener = listener;
            return this;
        }

        public Builder setConfirmTextColor(int color) {
            this.confirmTextColor = color;
            return this;
        }

        /**
         * Only this call makes the checkbox row visible.
         */
        public Builder setCheckBox(String text, CompoundButton.OnCheckedChangeListener checkBoxListener) {
            checkBoxVisible = true;
            this.checkBoxText = text;
            this.checkBoxListener = checkBoxListener;
            return this;
        }

        public DialogImp create(Context context) {
            DialogImp dialog = new DialogImp(context);
            // The image shows only for a positive resource id, and when it does, the content text
            // is centred under it.
            dialog.getImageView().setVisibility(imageResId > 0 ? View.VISIBLE : View.GONE);
            if (imageResId > 0) {
                dialog.getImageView().setImageResource(imageResId);
                dialog.getContentView().setGravity(Gravity.CENTER);
            }
            if (TextUtils.isEmpty(title)) dialog.getTitleView().setVisibility(View.GONE);
            else {
                dialog.getTitleView().setText(title);
                dialog.getTitleView().setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(content)) dialog.getContentView().setVisibility(View.GONE);
            else {
                dialog.getContentView().setVisibility(View.VISIBLE);
                dialog.getContentView().setText(content);
            }
            // Without cancel text, both the cancel button and the bottomLine view are hidden,
            // leaving the confirm button alone.
            if (!TextUtils.isEmpty(cancelText)) dialog.getCancelView().setText(cancelText);
            else {
                dialog.getCancelView().setVisibility(View.GONE);
                dialog.getBottomLine().setVisibility(View.GONE);
            }
            // Empty confirm text keeps the layout's own confirm label, and the confirm button is
            // never hidden.
            if (!TextUtils.isEmpty(confirmText)) dialog.getConfirmView().setText(confirmText);
            if (cancelTextColor != 0) dialog.getCancelView().setTextColor(cancelTextColor);
            if (confirmTextColor != 0) dialog.getConfirmView().setTextColor(confirmTextColor);
            dialog.setListener(listener);
            dialog.getCheckLayout().setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
            // Text and listener are applied even when the row is hidden, so unset builder fields
            // pass null through.
            dialog.setCheckBoxText(checkBoxText);
            dialog.setCheckBoxListener(checkBoxListener);
            return dialog;
        }

    }

}
