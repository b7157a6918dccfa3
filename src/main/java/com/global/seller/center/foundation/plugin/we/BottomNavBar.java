/*
 * A frame layout that inflates a bottom bar with back and forward buttons and drives a bound web
 * view through them. Until setWebView supplies a web view, or once that web view reports itself
 * destroyed, both navigation checks return false and clicks do nothing. While attached to a window
 * on API levels above 21, a one-second timer polls the history state and enables or disables the
 * two buttons.
 */
package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.uc.webview.export.WebView;

import com.global.seller.center.foundation.plugin.R;

/**
 * 底部导航栏
 */
public class BottomNavBar extends FrameLayout implements View.OnClickListener {

    private View bottom_nav_bar;
    private View iv_left;
    private View iv_right;

    private QAPUCWebView qapucWebView;

    // Periodically refreshes the enabled state of the back/forward buttons
    private CountDownTimer cdtUpdateState = new CountDownTimer(Long.MAX_VALUE, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // With a Long.MAX_VALUE duration, onFinish is in practice never reached, so ticks
            // continue until the timer is cancelled on detach.
            updateState();
        }

        @Override
        public void onFinish() {

        }
    };

    public BottomNavBar(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BottomNavBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomNavBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private boolean canGoForward() {
        return isWebviewAvalible() && qapucWebView.canGoForward();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qap_actionbar_bottom_navigation, this, true);

        bottom_nav_bar = this.findViewById(R.id.bottom_nav_bar);
        iv_left = this.findViewById(R.id.iv_left);
        iv_right = this.findViewById(R.id.iv_right);

        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    private boolean isWebviewAvalible() {
        WebView webView = this.qapucWebView;
        // Every web view call goes through this check, so no call is made on a destroyed web view.
        return webView != null && !webView.isDestroied();
    }

    private void updateState() {
        // Both fields are assigned in initView during construction, so this check only skips the
        // update if a lookup returned null.
        if (iv_left != null && iv_right != null) {
            iv_left.setEnabled(canGoBack());
            iv_right.setEnabled(canGoForward());
        }
    }

    public boolean canGoBack() {

        return isWebviewAvalible() && qapucWebView.canGoBack();

    }

    public void goBack() {

        if (isWebviewAvalible()) {

            qapucWebView.goBack();

        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (Build.VERSION.SDK_INT > 21) {

            // Cancelling first means a repeated attach restarts a single countdown instead of
            // starting a second tick loop.
            cdtUpdateState.cancel();
            cdtUpdateState.start();

        }
    }

    @Override
    public void onClick(View v) {

        if (v == iv_left) {
            goBack();
        } else if (v == iv_right) {

            // Forward navigation has no public wrapper like goBack, so the availability check is
            // repeated here.
            if (isWebviewAvalible()) {
                qapucWebView.goForward();
            }
        }

    }

    @Override
    public void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT > 21) {
            // Stops polling while detached; onAttachedToWindow restarts it.
            cdtUpdateState.cancel();
        }
        super.onDetachedFromWindow();
    }

    public BottomNavBar setWebView(QAPUCWebView qapucWebView) {
        // Button states are not refreshed here; the next timer tick picks up the new web view.
        this.qapucWebView = qapucWebView;
        return this;
    }

}
