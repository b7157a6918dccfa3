/*
 * Concrete indicator built from the qui_refresh_header layout: an image that grows and turns while
 * pulled and spins during refresh. It also has a ripple text view for an optional result message.
 * A non-empty resultInfo makes completion swap the image for the text and wait RESULT_SHOW_TIME
 * before resuming the frame's completion hook. resetView() returns everything to the image state
 * and clears the message.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.shop.sellercenter.R;
import com.taobao.qui.cell.CeRippleTextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import util.ScreenUtil;

class DefaultView extends AbsRefreshView {

    /**
     * Both heights default to 38 dp in the constructor; only positive values from the setters
     * replace them.
     */
    private int NORMAL_HEIGHT;
    private int RESULT_HEIGHT;
    /**
     * Milliseconds the result text stays visible before completion resumes.
     */
    private long RESULT_SHOW_TIME = 600;

    public ImageView refreshImageView;
    public CeRippleTextView resultTextView;
    public String resultInfo;
    public Animation refreshAnimation;

    public DefaultView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context, pullToRefreshView);

        // Assigned after super() returns, because the superclass constructor has already run
        // initView().
        NORMAL_HEIGHT = ScreenUtil.dpToPx(context, 38);
        RESULT_HEIGHT = ScreenUtil.dpToPx(context, 38);
    }

    @Override public void initView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.qui_refresh_header, null);
        addView(headerView);
        refreshImageView = (ImageView) headerView.findViewById(R.id.image_refresh);
        resultTextView = (CeRippleTextView) headerView.findViewById(R.id.ripple_text);
    }

    @Override public void onPositionChange(int status, PtrIndicator ptrIndicator) {
        // Percent is capped at 1, so past the full refresh distance the image stops growing. For
        // example, at 0.5 the alpha is 127 and the scale is half size.
        float progress = Math.min(1, ptrIndicator.getCurrentPercent());
        refreshImageView.setAlpha((int) (255 * progress));
        refreshImageView.setScaleX(progress);
        refreshImageView.setScaleY(progress);
        // Converts the pull offset from pixels to dp and turns the image -1.5 degrees per dp, so a
        // 40 dp pull rotates it 60 degrees counter-clockwise.
        float progressOfDp = ptrIndicator.getCurrentPosY() / ScreenUtil.dpToPx(getContext(), 1);
        refreshImageView.setRotation(-1.5f * progressOfDp);
        invalidate();
    }

    @Override public void performRefresh() {
        // Built once and reused: a linear, endlessly repeating full turn about the image centre,
        // one second per turn.
        if (refreshAnimation == null) {
            refreshAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(Animation.INFINITE);
            refreshAnimation.setFillAfter(true);
            refreshAnimation.setDuration(1000);
        }
        refreshImageView.startAnimation(refreshAnimation);
    }

    @Override public void onRefreshComplete() {
        if (refreshAnimation != null) {
             refreshAnimation.cancel();
        }
        // With a pending result, the image gives way to the text at once, ahead of the timed
        // display.
        if (needShowResult()) {
            refreshImageView.setVisibility(View.GONE);
            resultTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override public void resetView() {
        // Clearing resultInfo means a later refresh shows no result unless new info is set before
        // it completes.
        resultInfo = null;
        refreshImageView.setVisibility(View.VISIBLE);
        resultTextView.setVisibility(View.GONE);
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        // cancel() alone leaves the animation attached with fillAfter, so clearAnimation() also
        // detaches it from the image.
        refreshImageView.clearAnimation();
    }

    @Override public boolean needShowResult() {
        return !TextUtils.isEmpty(resultInfo);
    }

    /**
     * Always returns true, so the hook never resumes directly; completion continues only through
     * delayCompleteTask.
     */
    @Override public boolean performShowResult() {
        refreshImageView.setVisibility(View.GONE);
        resultTextView.setVisibility(VISIBLE);
        resultTextView.startRipple();
        resultTextView.setText(resultInfo);
        // Posted on the text view so that detaching can remove it from that same view.
        resultTextView.postDelayed(delayCompleteTask, RESULT_SHOW_TIME);
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
        // Drops a pending resume so completion is not triggered after the view leaves the window.
        resultTextView.removeCallbacks(delayCompleteTask);
    }

    /**
     * Resumes the completion hook that performShowResult() held open.
     */
    private Runnable delayCompleteTask = new Runnable() {
        @Override public void run() {
            completeHandler.resume();
        }
    };

    public void setRefreshDrawable(Drawable drawable) {
        if (drawable != null) {
            refreshImageView.setImageDrawable(drawable);
        }
    }

    public void setRefreshHeight(int height) {
        // Non-positive heights, such as the -1 used for a missing attribute, leave the layout
        // unchanged.
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = refreshImageView.getLayoutParams();
            layoutParams.height = height;
            NORMAL_HEIGHT = height;
            refreshImageView.setLayoutParams(layoutParams);
        }
    }

    public void setResultHeight(int height) {
        if (height > 0) {
            RESULT_HEIGHT = height;
        }
    }

    /**
     * Non-positive durations keep the 600 ms default.
     */
    public void setResultDuration(int showDuration) {
        if (showDuration > 0) {
            RESULT_SHOW_TIME = showDuration;
        }
    }

    public void setResultBgColor(int color) {
        resultTextView.setRippleColor(color);
    }

    public void setResultTextColor(int color) {
        resultTextView.setTextColor(color);
    }

    /**
     * @param sizeInPx size in pixel;
     */
    public void setResultTextSize(float sizeInPx) {
        // Uses pixel units, which matches the pixel size read from the attributes.
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPx);
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
