/*
 * Base class for bottom-anchored dialogs that hand a value of type DATA to a callback on save.
 * onCreate first sets the window to full width and wrap height at the bottom, then inflates a
 * shared frame: the content area is sized to a share of screen height, and the title, close, save
 * and container views are found, with the subclass layout added to the container. Subclasses
 * supply their content layout and may override hooks for title, save text and visibility, colors,
 * height, validation and data. A save click runs canSave, then getData and the callback, then
 * dismisses unless auto-dismiss is turned off. Every dismissal hides the soft keyboard first.
 */
package com.sc.lazada.addproduct;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

import app.context.AppContext2;

/**
 * 底部弹窗
 */
public abstract class AbsBottomDialog<DATA> extends Dialog implements View.OnClickListener {

    /**
     * May be null, in which case a save only dismisses (when auto-dismiss is on).
     */
    public Callback<DATA> callback;
    /**
     * Created lazily by inflateLayout, so it stays null until the first inflation in onCreate.
     */
    public LayoutInflater inflater;
    /**
     * When false, a successful save still calls the callback but leaves the dialog open.
     */
    public boolean dismissOnSave = true;

    /**
     * These views are assigned in createContentView during onCreate. Methods that touch them, such
     * as setTitle and setTitleText, must run only after that.
     */
    public TextView titleView;
    public ImageView closeView;
    public TextView saveView;
    public LinearLayout containerLayout;

    public ScrollView contentScroll;

    public AbsBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    /**
     * Uses the decor view's window token. It does nothing if the input service or the window is
     * unavailable.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) AppContext2.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            Window window = this.getWindow();
            if (window != null) {
                View view = window.getDecorView();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void disableAutoDismiss() {
        dismissOnSave = false;
    }

    public void enableAutoDismiss() {
        dismissOnSave = true;
    }

    public @ColorInt
    int getColor3(@ColorRes int color) {
        return getContext().getResources().getColor(color);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the window is still attached, before the base dismissal.
        hideKeyboard();
        super.dismiss();
    }

    public int getBackgroundColor() {
        return getColor3(R.color.white);
    }

    public int getContentHeight() {
        // A fixed 55% of screen height; for example, a 2000 px screen gives a 1100 px content
        // area.
        return (int) (DisplayUtils.getScreenHeight() * 0.55);
    }

    /**
     * Returns the field rather than the base Dialog inflater, so the result is null before any
     * inflation.
     */
    public LayoutInflater getLayoutInflater() {
        return this.inflater;
    }

    public String getSaveText() {
        return getContext().getString(R.string.lazada_light_publish_save);
    }

    /**
     * With a null root the inflated view is returned unattached, and the caller adds it.
     */
    public View inflateLayout(@LayoutRes int layoutRes, @Nullable ViewGroup root) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.getContext());
        }
        return this.inflater.inflate(layoutRes, root);
    }

    public ViewGroup createRootView() {
        // The layout's root must be a ViewGroup and must contain a FrameLayout with id sv_content,
        // since both casts are unchecked.
        ViewGroup rootView = (ViewGroup) inflateLayout(getLayoutResId(), null);

        FrameLayout contentFrame = (FrameLayout) rootView.findViewById(R.id.sv_content);
        ViewGroup.LayoutParams scvLayout = contentFrame.getLayoutParams();
        scvLayout.height = getContentHeight();
        contentFrame.setLayoutParams(scvLayout);
        contentFrame.setBackgroundColor(getBackgroundColor());
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Identity comparison, so only the exact close and save views react.
        if (view == this.closeView) {
            this.dismiss();
        } else if (this.saveView == view) {
            this.onSaveClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is configured before the content view is set.
        configureWindow();
        ViewGroup contentView = createContentView();
        this.setContentView(contentView);
    }

    /**
     * 创建 window 里面的view
     */
    public ViewGroup createContentView() {
        // The root layout must provide tv_title, iv_close, tv_save and vw_container, or the
        // listener setup below fails.
        ViewGroup contentView = createRootView();
        this.titleView = (TextView) contentView.findViewById(R.id.tv_title);
        this.closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        this.saveView = (TextView) contentView.findViewById(R.id.tv_save);
        this.containerLayout = (LinearLayout) contentView.findViewById(R.id.vw_container);

        this.closeView.setOnClickListener(this);
        this.saveView.setOnClickListener(this);
        this.saveView.setVisibility(getSaveVisibility());
        this.saveView.setText(getSaveText());

        // A non-zero title resource wins over getTitleText.
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        } else {
            setTitleText(getTitleText());
        }


        int contentLayoutResId = this.getContentLayoutRes();
        // A zero resource means no subclass content is added and the container stays empty.
        if (contentLayoutResId != 0) {
            View contentLayout = this.inflateLayout(contentLayoutResId, null);
            this.containerLayout.addView(contentLayout);
        }

        return contentView;
    }

    public void configureWindow() {
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to content.
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    public void onSaveClicked() {
        // When canSave returns false nothing happens, and the dialog stays open without feedback
        // from this class.
        if (canSave()) {
            DATA data = getData();

            if (this.callback != null) {
                callback.onSave(data);
            }

            if (dismissOnSave) {
                this.dismiss();
            }
        }
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        this.titleView.setText(titleId);
    }

    public int getTitleResId() {
        return 0;
    }

    public boolean canSave() {
        return true;
    }

    /**
     * Goes through performClick, so it passes the same onClick and canSave path as a user tap. It
     * does nothing before the views exist.
     */
    public void clickSave() {
        if (this.saveView != null) {
            this.saveView.performClick();
        }
    }

    public DATA getData() {
        return null;
    }

    public int getSaveVisibility() {
        return View.VISIBLE;
    }

    public int getLayoutResId() {
        return R.layout.dialog_common_bottom_layout;
    }

    public String getTitleText() {
        return "";
    }

    public abstract int getContentLayoutRes();

    public void setCallback(Callback<DATA> callback) {
        this.callback = callback;
    }

    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

    public interface Callback<DATA> {
        void onSave(DATA data);
    }
}
