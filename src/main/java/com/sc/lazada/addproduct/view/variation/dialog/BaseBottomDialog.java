/*
 * Builds a bottom-anchored dialog with a shared frame (title, close icon, save button) and places
 * a subclass layout in its container. onCreate first calls setupWindow to pin the window to the
 * bottom at full width. It then calls setContentView with createContentView, which inflates the
 * frame, sizes the container with getDialogHeight, sets the title and adds the getLayoutId body.
 * The view fields are assigned only inside createContentView, so setSaveListener, setTitleText and
 * setSaveVisible work only after onCreate. dismiss hides the soft keyboard before closing.
 */
package com.sc.lazada.addproduct.view.variation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.AppContext2;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

public abstract class BaseBottomDialog extends Dialog implements View.OnClickListener {

    /**
     * inflateView creates this lazily and then reuses it. getLayoutInflater returns this field
     * directly, so it is null until the first inflateView call.
     */
    public LayoutInflater inflater;

    public TextView titleView;
    public ImageView closeView;
    public TextView saveView;

    public BaseBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    public abstract int getLayoutId();

    /**
     * Zero means there is no string resource, and createContentView then uses getDefaultTitle
     * instead.
     */
    public int getTitleResId() {
        return 0;
    }

    public String getDefaultTitle() {
        return "";
    }

    public int getColor4(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    /**
     * Returns the container height in pixels as 55% of the screen height, truncated. For example,
     * a 2000-pixel screen gives 1100. Subclasses may return a LayoutParams constant such as
     * WRAP_CONTENT instead.
     */
    public int getDialogHeight() {
        return (int) (DisplayUtils.getScreenHeight() * 0.55);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss because hiding it needs the decor view's
        // window token.
        hideKeyboard();
        super.dismiss();
    }

    private void hideKeyboard() {
        Object inputService = AppContext2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputService != null) {
            InputMethodManager manager = (InputMethodManager) inputService;
            Window window = getWindow();
            if (null != window) {
                manager.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
            }
        }
    }

    public View inflateView(@LayoutRes int resId, @Nullable ViewGroup root) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater.inflate(resId, root);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public ViewGroup createContentView() {
        ViewGroup rootView = (ViewGroup) inflateView(R.layout.dialog_variation_base_bottom_layout, null);
        ViewGroup container = rootView.findViewById(R.id.vw_container);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = getDialogHeight();
        container.setLayoutParams(lp);
        titleView = rootView.findViewById(R.id.tv_title);
        closeView = rootView.findViewById(R.id.iv_close);
        saveView = rootView.findViewById(R.id.tv_save);
        closeView.setOnClickListener(this);
        // A nonzero resource id wins; otherwise the plain default string is used.
        if (getTitleResId() != 0) {
            titleView.setText(getTitleResId());
        } else {
            titleView.setText(getDefaultTitle());
        }
        // A zero id adds no body, leaving only the frame.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            container.addView(inflateView(getLayoutId(), null));
        }
        return rootView;
    }

    public void setupWindow() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Window window = this.getWindow();
        // Clearing the decor padding together with a MATCH_PARENT width lets the sheet reach both
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void setSaveListener(View.OnClickListener listener) {
        saveView.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setSaveVisible(boolean isVisible) {
        saveView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is handled here. The subclass onClick calls this first and then
        // handles its own views.
        if (view == closeView) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window attributes are set before the content view is attached.
        setupWindow();
        setContentView(createContentView());
    }

}
