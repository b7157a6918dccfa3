/*
 * Covers a content area with either an empty-state panel or an error panel with a retry button,
 * both inflated from one layout in init. Callers switch between them with showEmpty, showError and
 * hide. Each show call makes this view visible and sets which of the two panels is shown, while
 * hide only hides the whole view. Retry clicks go to the listener set through
 * setOnStateClickListener. The last error message is kept in mMsg, so the hint text is only
 * rewritten when the message changes.
 */
package com.global.seller.center.business.wallet.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

import app.resources.ResourceIds;

import java.util.Objects;

/**
 * Wallet state view
 */

public class StateView extends FrameLayout {
    private View mErrorView;
    private TextView mErrorHintTv;
    private Button mErrorRetryBtn;
    private View mNoDataView;
    private OnStateClickListener mOnClickListener;
    /**
     * Last message passed to showErrorInner, compared with the next one to decide whether the hint
     * needs new text.
     */
    private String mMsg;

    public interface OnStateClickListener{
        void onRetryClick(View v);
    }

    public StateView(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public StateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.state_no_data, this, true);
        // Clickable, so touches on the visible state view are used up here instead of reaching
        // views underneath.
        setClickable(true);
        mErrorView = findViewById(ResourceIds.ViewIds.response_error_view);
        mErrorHintTv = findViewById(ResourceIds.ViewIds.status_hint_content);
        mErrorRetryBtn = findViewById(ResourceIds.ViewIds.error_retry_view);
        mNoDataView = findViewById(ResourceIds.ViewIds.no_data_view);
        mErrorRetryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clicks with no listener set are ignored.
                if (mOnClickListener != null) {
                    mOnClickListener.onRetryClick(v);
                }
            }
        });
    }

    private void showEmptyInner() {
        setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void showErrorInner(String msg) {
        setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        // Objects.equals treats two nulls as equal, so repeating the same message, null included,
        // leaves the hint text unchanged.
        if (!Objects.equals(msg, mMsg)) {
            mMsg = msg;
            if (TextUtils.isEmpty(msg)) {
                // A null or empty message falls back to the generic request-failed string
                // resource.
                mErrorHintTv.setText(ResourceIds.StringIds.the_request_failed_please_retry);
            } else {
                mErrorHintTv.setText(msg);
            }
        }
    }

    public void hide() {
        // Only this view is hidden; the two panels keep their visibility until the next show call
        // sets them again.
        setVisibility(View.GONE);
    }

    public void setOnStateClickListener(OnStateClickListener listener) {
        mOnClickListener = listener;
    }

    public void showEmpty() {
        showEmptyInner();
    }

    public void showError() {
        showErrorInner(null);
    }


}
