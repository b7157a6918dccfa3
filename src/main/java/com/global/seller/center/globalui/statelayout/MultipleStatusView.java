/*
 * Shows either its content children or one state view in their place, by switching visibility
 * rather than removing views. Content is gathered from the inflated children in onFinishInflate.
 * The loading, empty and error views are created only on the first call that needs them, and are
 * then reused. Every show method ends in show(), which makes only the chosen view visible. A page
 * may route loading through its own listener instead of the built-in spinner.
 */
package com.global.seller.center.globalui.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A container that shows its content, or in its place a loading, empty or error state; tapping
 * the error state retries.
 */
public class MultipleStatusView extends FrameLayout {

    /**
     * Loading shown by the page itself instead of this view's spinner.
     */
    public interface CustomLoadingListener {
        void callLoading();

        void dismissLoading();
    }

    /**
     * The children that are not state views; they are shown together or hidden together.
     */
    private final List<View> contentViews = new ArrayList<>();
    private ProgressBar loadingView;
    private TextView emptyView;
    private TextView errorView;
    private View.OnClickListener retryListener;
    private CustomLoadingListener customLoading;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached, so they all count as content; no state view
        // exists yet at this point.
        collectContent();
    }

    private void collectContent() {
        contentViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipping state views matters when this runs again from setContentView, after some of
            // them are already children.
            if (child != loadingView && child != emptyView && child != errorView) {
                contentViews.add(child);
            }
        }
    }

    public void setContentView(View view) {
        for (View content : contentViews) {
            removeView(content);
        }
        // Index 0 puts the new content beneath any state views, which FrameLayout draws later and
        // so on top.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        collectContent();
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    public void setCustomLoading(CustomLoadingListener listener) {
        customLoading = listener;
    }

    public void showLoadingByCustom() {
        if (customLoading != null) {
            customLoading.callLoading();
        } else {
            showLoading();
        }
    }

    public void dismissCustomLoading() {
        // Without a listener this does nothing, so a spinner shown through the showLoadingByCustom
        // fallback stays until another show call.
        if (customLoading != null) {
            customLoading.dismissLoading();
        }
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            // Created and added once, centred and wrap-sized, above whatever children exist at
            // that time.
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void showEmpty() {
        showEmpty(getContext().getString(R.string.multiple_status_empty));
    }

    public void showEmpty(int textResId) {
        showEmpty(getContext().getString(textResId));
    }

    public void showEmpty(String text) {
        if (emptyView == null) {
            emptyView = stateText();
        }
        emptyView.setText(text);
        show(emptyView);
    }

    public void showError() {
        showError(getContext().getString(R.string.multiple_status_error));
    }

    public void showError(int textResId) {
        showError(getContext().getString(textResId));
    }

    public void showError(String text) {
        if (errorView == null) {
            errorView = stateText();
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a retry listener set after the first showError still
                    // applies; with none set, the tap does nothing.
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
        }
        errorView.setText(text);
        show(errorView);
    }

    private TextView stateText() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        // Fills the whole view and is added last, so its centred text covers the content area.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Shows the given state view, or the content when it is null, and hides the rest.
     */
    private void show(View state) {
        for (View content : contentViews) {
            content.setVisibility(state == null ? VISIBLE : GONE);
        }
        // State views not yet created are null and skipped; only the one matching state becomes
        // visible, or none when state is null.
        for (View view : new View[]{loadingView, emptyView, errorView}) {
            if (view != null) {
                view.setVisibility(view == state ? VISIBLE : GONE);
            }
        }
    }
}
