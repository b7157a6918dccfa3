/*
 * Shows a loading dialog whose icon spins while the dialog is on screen. onCreate inflates the
 * layout and keeps the title and icon views. onStart builds and starts a new rotation animator on
 * the icon, and onStop cancels it and drops the reference, so each show and hide cycle gets its
 * own animator. setMessage forces creation first so that the title view exists before its text is
 * set.
 */
package com.sc.lazada.addproduct.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

public class LoadingDialog extends Dialog {

    public TextView title;
    public ImageView loadingIcon;
    private ObjectAnimator animator;

    public LoadingDialog(@NonNull Context context) {
        // The default constructor applies the LazLoadingDialog theme; the other constructors leave
        // the theme to the caller.
        super(context, R.style.LazLoadingDialog);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_smart_loading, null);
        title = root.findViewById(R.id.tv_title);
        loadingIcon = root.findViewById(R.id.iv_loading);

        // Taps outside the dialog do not dismiss it, so the spinner stays until the code hides it.
        setCanceledOnTouchOutside(false);
        setContentView(root);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The rotation ends at 359 rather than 360 so the start and end of each loop are not the
        // same angle.
        animator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 359f);
        animator.setRepeatCount(Animation.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // A linear interpolator, infinite repeats and 800 ms per turn give one steady full turn
        // every 0.8 seconds.
        animator.setDuration(800);
        animator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // clearAnimation only removes view Animations; the ObjectAnimator must be cancelled
        // separately, and nulling it lets the next onStart create a new one.
        loadingIcon.clearAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is 80% of the screen width, so a 1080 px wide screen gives an 864 px dialog.
        params.width = (int) (DisplayUtils.getScreenWidth() * 0.8);
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    public void setMessage(CharSequence message) {
        // The text view is made in onCreate; create() runs it once, before the first show.
        create();
        title.setText(message);
    }

}
