/*
 * Shows a popup window along the bottom of an activity's content view. Its height is heightRatio
 * times the display height, and while it is open the activity window gets the configured alpha and
 * FLAG_DIM_BEHIND. The with-methods only store settings in fields; show() reads them. On dismiss,
 * the DismissListener wrapper restores alpha 1.0, runs the outer onDismiss (clear the reference,
 * then report to the Callback), then any user listener. Dismissals other than the close button are
 * reported as outside clicks.
 */
package com.zalnotra.android.uikit;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

/**
 * BottomContainer
 * <pre>
 * LazPopupWindow.create(activity)
 *     .withBackgroundAlpha(0.5f)
 *     .withHeightRatio(0.765f)
 *     .withCallback(new Callback(){
 *          @Override public void onDismiss(boolean isOutSideClick) {}
 *          @Override public void onCloseClick() {}
 *      })
 *     .withCustomContentView(bodyView)
 *     .show();
 * </pre>
 */
public class LazPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Cleared in onDismiss. After that, show() finds null and returns without showing.
     */
    private final WeakReference<Activity> activityWeakReference;
    private final ViewGroup container;
    /**
     * Applied to the activity window in show(). Any value other than exactly 1.0f also adds
     * FLAG_DIM_BEHIND.
     */
    private float alpha = 0.5f;
    /**
     * For example, 0.765 on a 2000 px tall display gives a 1530 px popup.
     */
    private float heightRatio = 0.765f;
    private Callback callback;

    /**
     * Starts true and only the close button sets it false. It is never reset, so the value
     * reported on a later dismiss reflects earlier clicks.
     */
    private boolean isOutSideClick = true;

    private LazPopupWindow(Activity context) {
        super(context);

        activityWeakReference = new WeakReference<>(context);

        setAnimationStyle(R.style.laz_PopupWindowAnimation);
        setFocusable(true); // 点击外部关闭弹窗
        setOutsideTouchable(true); // 点击外部关闭弹窗
        setBackgroundDrawable(null); // 点击外部关闭弹窗

        View rootView = LayoutInflater.from(context).inflate(R.layout.laz_pop_container, null, false);
        setContentView(rootView);

        // Final; every addContentView call appends into this inner view in call order.
        container = rootView.findViewById(R.id.container);
        View popCloseView = rootView.findViewById(R.id.pop_close);
        popCloseView.setOnClickListener(this);

        // Wraps the popup itself. DismissListener checks for this case, so the outer onDismiss
        // runs only once.
        setOnDismissListener(this);
    }

    public static LazPopupWindow create(@NonNull Activity page) {

        return new LazPopupWindow(page);
    }

    public LazPopupWindow withCustomContentView(View view) {
        return this.addContentView(view);
    }

    private LazPopupWindow addContentView(View view) {
        container.addView(view);
        return this;
    }

    public LazPopupWindow withBackgroundAlpha(float alpha) {
        return setAlpha(alpha);
    }

    private LazPopupWindow setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public LazPopupWindow withHeightRatio(float ratio) {
        return setHeightRatio(ratio);
    }

    private LazPopupWindow setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
        return this;
    }

    public LazPopupWindow withCallback(@Nullable Callback callback) {
        return setCallback(callback);
    }

    private LazPopupWindow setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * An alpha of exactly 1.0f clears FLAG_DIM_BEHIND; any other value, such as 0.5f, adds it.
     * Attributes are written back last.
     */
    private void setWindowAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = alpha;
        if (alpha == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(attributes);
    }

    /**
     * Replaces the wrapper around the popup itself. The new wrapper still calls the outer
     * onDismiss because the user listener is not a LazPopupWindow.
     */
    public LazPopupWindow withDismissListener(@Nullable OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    /**
     * The flag is set before dismiss() starts the dismiss path, so Callback.onDismiss receives
     * false. onCloseClick runs before dismissal.
     */
    @Override public void onClick(View view) {
        if (R.id.pop_close == view.getId()) {
            // 点击关闭按钮消失
            isOutSideClick = false;
            if (callback != null) callback.onCloseClick();
            dismiss();
        }
    }

    /**
     * Clears the activity reference first, then reports whether the dismissal came from outside
     * the close button.
     */
    @Override public void onDismiss() {
        if(activityWeakReference != null) {
            activityWeakReference.clear();
        }
        if (callback != null) callback.onDismiss(isOutSideClick);
    }

    /**
     * 有且只能设置一个 DismissListener
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(new DismissListener(listener));
    }

    public class DismissListener implements OnDismissListener {

        private final OnDismissListener onDismissListener;

        public DismissListener(OnDismissListener dismissListener) {
            onDismissListener = dismissListener;
        }

        @Override public void onDismiss() {
            // 恢复 Window 的透明度
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                setWindowAlpha(activity, 1f);
            }
            // When the wrapped listener is the popup itself, the call below already reaches the
            // outer onDismiss. Skipping it here avoids running it twice.
            if(!(onDismissListener instanceof  LazPopupWindow)) {
                LazPopupWindow.this.onDismiss();
            }
            if(onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }

    /**
     * Display size is read at each show, so the height follows the display at that moment. Alpha
     * is applied before showing.
     */
    public void show() {
        Activity activity = activityWeakReference.get();
        if (activity == null) return;

        Window window = activity.getWindow();

        DisplayMetrics defaultMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(defaultMetrics);

        setWindowAlpha(activity, alpha);

        setHeight((int) (defaultMetrics.heightPixels * heightRatio));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Anchored to the activity's content view at the bottom edge with no offsets.
        showAtLocation((View) window.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    public interface Callback {
        /** 关闭弹窗 **/
        void onDismiss(boolean isOutSideClick);

        /** 关闭按钮被点击 **/
        void onCloseClick();
    }

    /**
     * No-op implementation, so callers override only the method they need.
     */
    public static class SimpleCallback implements Callback {
        @Override public void onDismiss(boolean isOutSideClick) {

        }

        @Override public void onCloseClick() {

        }
    }
}
