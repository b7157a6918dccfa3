/*
 * Builds a loading screen from one inflated layout. It holds a content frame, and over it a
 * loading view with a prompt text and a retry text. Callers add their content through
 * setContentView and drive the loading view with setLoadingState. LOADING fades it in, END fades
 * it out, and FAIL shows it with the retry text and with the prompt set by setErrorMsg. A tap on
 * the loading view calls reTry only while the retry text is visible.
 */
package com.zalnotra.android.feedgenerator.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;

public class LazLoadingDialogBody {
    public FontTextView mLazLoadingPromptTextView;
    public FontTextView mLazLoadingRetryTextView;
    public ViewGroup mFrameLayout;

    public enum LoadingState {
        LOADING_STATE, FAIL_STATE,
        //结束状态
        END_STATE
    }

    public enum LoadingStyle {
        TOP_STYLE, MIDDLE_STYLE, TOP_PROGRESS_STYLE;
    }


    /**
     * Used only by the next FAIL_STATE; if empty, the prompt keeps whatever text it already had.
     */
    private String mErrorMsg;

    public View mLazUiLoadingView;


    public View rootView;

    public LazLoadingDialogBody(Activity activity) {
        rootView = LayoutInflater.from(activity).inflate(com.zalnotra.android.feedgenerator.R.layout.laz_feed_generator_loading_dialog, null);
        mFrameLayout = (ViewGroup) rootView.findViewById(R.id.laz_ui_content_layout);
        mLazUiLoadingView = rootView.findViewById(R.id.laz_ui_loading_layout);
        mLazLoadingRetryTextView = (FontTextView) mLazUiLoadingView.findViewById(R.id.laz_loading_retry_TextView);
        mLazLoadingPromptTextView = (FontTextView) mLazUiLoadingView.findViewById(R.id.laz_loading_prompt_TextView);
        mLazUiLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry text is visible only after a failure, so taps in other states do
                // nothing here.
                if (mLazLoadingRetryTextView.getVisibility() == View.VISIBLE) {
                    reTry(v);
                }
            }
        });
    }

    /**
     * Returns true, so the show and dismiss steps below always run.
     */
    public boolean isAddLoadingView() {
        return true;
    }

    public void onClick(View v) {
        new StringBuilder().append("view id : ").append(v.getId());
        int id = v.getId();
        // Only the loading view's id leads to reTry; any other view is ignored.
        if (id == R.id.laz_ui_loading_layout) {
            reTry(v);
        }
    }

    public void reTry(View v) {

    }


    public void setContentView(View view) {
        // Each call adds one more child, and earlier views stay in the frame.
        mFrameLayout.addView(view);
    }

    public void setLoadingState(LoadingState state) {
        new StringBuilder().append("loading state : ").append(state);
        // Both texts are hidden first so the loading and end states never keep failure text;
        // FAIL_STATE shows them again.
        int visible = mLazLoadingPromptTextView.getVisibility();
        switch (visible) {
            case View.VISIBLE:
                mLazLoadingPromptTextView.setVisibility(View.GONE);
        }

        int visible1 = mLazLoadingRetryTextView.getVisibility();
        switch (visible1) {
            case View.VISIBLE:
                mLazLoadingRetryTextView.setVisibility(View.GONE);
        }

        // A null state throws a NullPointerException at this switch, after the texts have already
        // been hidden.
        switch (state) {
            case LOADING_STATE:
                showLoadingView();
                break;
            case END_STATE:
                dismissLoadingView();
                break;
            case FAIL_STATE:
                showErrorLoadingView();
                break;
        }
    }

    public void setErrorMsg(String msg) {
        mErrorMsg = msg;
    }

    private void dismissLoadingView() {
        if (isAddLoadingView()) {
            try {
                // The fade-out runs only if the view is visible, so a repeated END_STATE does
                // nothing.
                if (mLazUiLoadingView.getVisibility() == View.VISIBLE) {
                    mLazUiLoadingView.setAnimation(getHiddenAnimation());
                    mLazUiLoadingView.setVisibility(View.GONE);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoadingView() {
        if (isAddLoadingView()) {
            try {
                // Taps are not handled while loading; FAIL_STATE makes the view clickable again.
                mLazUiLoadingView.setClickable(false);
                mLazUiLoadingView.setAnimation(getShowAnimation());
                mLazUiLoadingView.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void showErrorLoadingView() {
        // Shown at once without the fade, and not gated by isAddLoadingView.
        mLazUiLoadingView.setVisibility(View.VISIBLE);
        mLazUiLoadingView.setClickable(true);
        if (!TextUtils.isEmpty(mErrorMsg)) {
            mLazLoadingPromptTextView.setText(mErrorMsg);
        }
        mLazLoadingRetryTextView.setVisibility(View.VISIBLE);
        mLazLoadingPromptTextView.setVisibility(View.VISIBLE);
    }

    private Animation getShowAnimation() {
        AlphaAnimation loadingAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Fade-in lasts 300 ms, the same as the fade-out below.
        loadingAnimation.setDuration(300);
        return loadingAnimation;
    }

    private Animation getHiddenAnimation() {
        AlphaAnimation loadingAnimation = new AlphaAnimation(1.0f, 0.0f);
        loadingAnimation.setDuration(300);
        return loadingAnimation;
    }
}
