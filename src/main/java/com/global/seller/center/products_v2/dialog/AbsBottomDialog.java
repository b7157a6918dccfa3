/*
 * Base class for bottom sheets that subclasses fill in. onCreate sizes the window, then
 * createContentView inflates a shared frame (title, close, save and a content area) and adds the
 * subclass layout into it. Subclasses override hooks for the title, height, colour, save text and
 * visibility, validation and the data to return. A save click runs isValid, then getData, then the
 * callback, then dismisses; every dismiss first hides the soft keyboard.
 */
package com.global.seller.center.products_v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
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
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.AppContext2;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

/**
 * 底部通用弹窗
 */
public abstract class AbsBottomDialog<DATA> extends Dialog implements View.OnClickListener {
    public LayoutInflater inflater;
    public TextView titleView;
    public ImageView closeButton;
    public TextView saveButton;
    public Callback<DATA> callback;
    public LinearLayout container;

    public AbsBottomDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // Returns the field, which stays null until inflateView runs for the first time.
        return inflater;
    }

    public int getColor2(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public abstract int getContentLayoutId();

    public boolean isValid() {
        return true;
    }

    public int getTitleRes() {
        return 0;
    }

    /**
     * 55% of the screen height; for example, a 2000 px screen gives an 1100 px content area.
     */
    public int getContentHeight() {
        return (int) (DisplayUtils.getScreenHeight() * 0.55);
    }

    public int getColor() {
        return getColor2(R.color.white);
    }

    public String getTitle() {
        return "";
    }
    public int getSaveVisibility(){
        return View.VISIBLE;
    }

    public String getSaveText() {
        return getContext().getString(R.string.lazada_light_publish_save);
    }

    public final void hideKeyboard() {
        // Uses the application-wide context for the input method manager and the dialog window's
        // token; with no window it does nothing.
        InputMethodManager imm = (InputMethodManager) AppContext2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // 获取当前的Window对象
            final Window window = getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                // 获取Window的WindowToken
                final IBinder iBinder = decorView.getWindowToken();
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(iBinder, 0);
            }
        }
    }

    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    public int getLayoutRes() {
        return R.layout.dialog_new_common_bottom_layout;
    }

    /**
     * Creates the inflater lazily from the dialog's context and reuses it afterwards. A null root
     * means the inflated view gets no parent layout params here.
     */
    public View inflateView(@LayoutRes int viewRes, @Nullable ViewGroup root) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater.inflate(viewRes, root);
    }

    /**
     * The base layout must contain an sv_content FrameLayout; its height and background come from
     * getContentHeight and getColor.
     */
    public ViewGroup createRootView() {
        ViewGroup root = (ViewGroup) inflateView(getLayoutRes(), null);
        FrameLayout content = root.findViewById(R.id.sv_content);

        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.height = getContentHeight();
        content.setLayoutParams(layoutParams);

        content.setBackgroundColor(getColor());
        return root;
    }

    /**
     * A non-zero title resource takes priority over getTitle. A content layout id of 0 leaves the
     * container empty.
     */
    public ViewGroup createContentView() {
        ViewGroup root = createRootView();

        titleView = root.findViewById(R.id.tv_title);
        closeButton = root.findViewById(R.id.iv_close);
        saveButton = root.findViewById(R.id.tv_save);
        container = root.findViewById(R.id.vw_container);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        saveButton.setVisibility(getSaveVisibility());
        saveButton.setText(getSaveText());

        if (getTitleRes() != 0) {
            this.setTitle(getTitleRes());
        } else {
            this.setTitleText(getTitle());
        }

        int contentLayoutId = getContentLayoutId();
        if (contentLayoutId != 0) {
            View contentLayout = inflateView(contentLayoutId, null);
            container.addView(contentLayout);
        }

        return root;
    }

    public void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
    }

    /**
     * Compares view identity with the stored buttons, so it only works once createContentView has
     * assigned them.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == saveButton) {
            save();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are applied before the content is built and set.
        setupWindow();
        setContentView(createContentView());
    }


    /**
     * Goes through the normal click path, so save's validation runs; before the views exist it
     * does nothing.
     */
    public void clickSave() {
        if (saveButton != null) {
            saveButton.performClick();
        }
    }

    public DATA getData() {
        return null;
    }

    /**
     * When isValid is false the dialog stays open and no callback runs; otherwise the callback, if
     * set, gets getData's value (null by default) and then the dialog is dismissed.
     */
    public void save() {
        if (isValid()) {
            DATA data = getData();
            if (callback != null) {
                callback.onSave(data);
            }

            dismiss();
        }
    }

    public void setCallback(Callback<DATA> callback) {
        this.callback = callback;
    }

    /**
     * Writes into titleView, so it can be called only after createContentView has assigned that
     * view.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public interface Callback<DATA> {
        void onSave(DATA data);
    }
}
