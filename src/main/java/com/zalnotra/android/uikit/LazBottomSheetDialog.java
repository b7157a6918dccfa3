/*
 * Shows a bottom sheet dialog that is 0.765 of the display height, and sets the host activity
 * window's alpha to 0.765 while the dialog is open. The constructor inflates a container layout
 * and gives the dialog window and the sheet's peek height that same height. It also wires the
 * close button and installs a dismiss listener. Caller views are appended to the inner container.
 * Every dismiss listener is wrapped, so the alpha reset and the clearing of the activity reference
 * run before it.
 */
package com.zalnotra.android.uikit;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

/**
 * Desc: 底部弹窗
 * <pre>
 * LazBottomSheetDialog
 *     .create(activity)
 *     .withCallback(new LazBottomSheetDialog.Callback() {
 *          @Override public void onCloseClick() {}
 *      })
 *     .withCustomContentView(bodyView)
 *     .show();
 * </pre>
 */
public class LazBottomSheetDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Held weakly. InnerDismissListener reads it before the outer onDismiss clears it, so the
     * alpha reset still sees the activity on the first dismiss.
     */
    private final WeakReference<Activity> activityWeakReference;
    /**
     * The inner view with id container, not the root. addContentView appends here.
     */
    private final ViewGroup container;
    private Callback callback;

    public LazBottomSheetDialog(@NonNull Activity context) {
        super(context);

        activityWeakReference = new WeakReference<>(context);

        Window window = context.getWindow();
        DisplayMetrics defaultMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(defaultMetrics);
        // Activity 窗口透明度
        WindowManager.LayoutParams activityAttributes = window.getAttributes();
        // Applies to the whole activity window. InnerDismissListener sets it back to 1.0f on
        // dismiss.
        activityAttributes.alpha = 0.765f;
        window.setAttributes(activityAttributes);

        // BottomSheetContainer 内容高度
        final int containerHeight = (int) (defaultMetrics.heightPixels * 0.765f);

        View rootView = LayoutInflater.from(context).inflate(R.layout.laz_bottom_dialog_container, null, false);
        // For example, a 2000 px tall display gives a root view 1530 px high.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight));

        // Must run before fixPeekHeight, which reads rootView.getParent(). That parent is the
        // sheet view BottomSheetDialog creates inside setContentView.
        setContentView(rootView);
        setupWindow(containerHeight);
        fixPeekHeight(containerHeight, rootView);

        // Looked up after inflation; it is final, so every addContentView call goes into this one
        // view.
        container = rootView.findViewById(R.id.container);

        View popCloseView = rootView.findViewById(R.id.pop_close);
        popCloseView.setOnClickListener(this);
        // Goes through the overridden setOnDismissListener, so even with no user listener the
        // alpha reset and the reference clearing run on dismiss.
        setOnDismissListener(this);
    }

    public static LazBottomSheetDialog create(Activity context) {
        return new LazBottomSheetDialog(context);
    }

    /**
     * The root view's parent is the sheet carrying the BottomSheetBehavior. Setting its peek
     * height to the container height makes the collapsed sheet show the whole container.
     */
    private void fixPeekHeight(int containerHeight, View rootView) {
        View bottomSheet = (View) rootView.getParent();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        rootView.measure(0, 0);
        // PeekHeight 设为 BottomSheetContainer 的高度
        behavior.setPeekHeight(containerHeight);
    }

    /**
     * Full width, containerHeight tall, anchored to the bottom, with the dialog animation style.
     */
    private void setupWindow(int containerHeight) {
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = containerHeight;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.laz_BottomDialogAnimation;

        window.setAttributes(layoutParams);
    }

    public LazBottomSheetDialog withCustomContentView(View view) {
        return this.addContentView(view);
    }

    /**
     * Views stack in the container in the order this is called.
     */
    public LazBottomSheetDialog addContentView(View view) {
        container.addView(view);
        return this;
    }

    /**
     * The callback only fires for the close button, not for other ways the dialog is dismissed.
     */
    @Override public void onClick(View view) {
        if (R.id.pop_close == view.getId()) {
            dismiss();
            if (callback != null) {
                callback.onCloseClick();
            }
        }
    }

    public LazBottomSheetDialog withCallback(Callback callback) {
        return setCallback(callback);
    }

    /**
     * Called by InnerDismissListener after it has restored the activity alpha. Once cleared, later
     * dismissals cannot reach the activity.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        if(activityWeakReference != null) {
            activityWeakReference.clear();
        }
    }

    public LazBottomSheetDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 有且只能设置一个 DismissListener
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // Each call replaces the previous wrapper, so only the latest user listener is kept. A
        // null listener still gets the built-in dismiss steps.
        super.setOnDismissListener(new InnerDismissListener(listener));
    }

    public LazBottomSheetDialog withOnDismissListener(OnDismissListener listener){
        setOnDismissListener(listener);
        return this;
    }

    public class InnerDismissListener implements OnDismissListener {

        private final OnDismissListener onDismissListener;

        public InnerDismissListener(OnDismissListener dismissListener) {
            onDismissListener = dismissListener;
        }

        /**
         * Order: restore activity alpha, clear the reference via the outer onDismiss, then the
         * user listener if one was given.
         */
        @Override public void onDismiss(DialogInterface dialog) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.alpha = 1.0f;
                window.setAttributes(attributes);
            }
            LazBottomSheetDialog.this.onDismiss(dialog);
            if(onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        }
    }

    /**
     * Implemented by callers who need to know the close button was pressed.
     */
    public interface Callback {
        /** 关闭按钮被点击 **/
        void onCloseClick();
    }
}
