/*
 * Provides a concrete refresh header: an arrow bounces from construction on, an image rotates
 * while refreshing, and an optional result text is shown when the refresh finishes. Callers set
 * resultInfo through setResultInfo before completion. performShowResult then shows it and posts
 * delayCompleteTask, which resumes the base hook after RESULT_SHOW_TIME. resetView clears the
 * result and labels for the next pull, and isRefreshing blocks setRefreshText while a refresh
 * runs.
 */
package com.global.seller.center.middleware.ui.view.refresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.qui.cell.CeRippleTextView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.display.DisplayUtils;

import com.global.seller.center.middleware.ui.R;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.concurrent.atomic.AtomicBoolean;

public class SsuRefreshView extends AbsSsuRefreshView {
    private TextView refreshText;
    public ImageView refreshImageView;
    public Animation refreshAnimation;
    public Animation transYAnimation;
    public CeRippleTextView resultTextView;
    public ImageView firstArrow;

    public String resultInfo;//返回的信息结果

    private int NORMAL_HEIGHT;//刷新或者正常情况下的高度

    private int RESULT_HEIGHT;//结果展示时候的高度

    /**
     * Milliseconds the result text stays up. This initializer runs after initView, and
     * setResultDuration replaces the value.
     */
    private long RESULT_SHOW_TIME = 600;//展示结果的持续时常

    /**
     * Set by performRefresh and cleared by onRefreshComplete. Only setRefreshText reads it.
     */
    private AtomicBoolean isRefreshing = new AtomicBoolean(false);

    public SsuRefreshView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context, pullToRefreshView);
        // Both heights are converted to pixels here, after initView has already run from the super
        // constructor.
        NORMAL_HEIGHT = DisplayUtils.dpToPx(context,38f);
        RESULT_HEIGHT = DisplayUtils.dpToPx(context,38f);
    }

    private void performArrowRefresh() {
        if (transYAnimation == null) {
            // Moves the arrow from its place down by 10% of its own height, so a 20px arrow moves
            // 2px. A repeat count of -1 loops forever, and REVERSE makes each 300 ms leg swing
            // back.
            transYAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.1f);
            transYAnimation.setRepeatCount(-1);
            transYAnimation.setRepeatMode(Animation.REVERSE);
            transYAnimation.setFillAfter(true);
            transYAnimation.setDuration(300);
        }

        firstArrow.startAnimation(transYAnimation);
    }

    @Override
    public void initView() {
        // No parent is passed, so the layout root's own layout_ attributes are not applied;
        // addView supplies its params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ssu_refersh, null);
        addView(view);
        refreshImageView = (ImageView) view.findViewById(R.id.image_refresh);
        resultTextView = (CeRippleTextView) view.findViewById(R.id.ripple_text);
        firstArrow = (ImageView) view.findViewById(R.id.first_arrow);
        refreshText = (TextView) view.findViewById(R.id.refresh_text_view);

        // Starts the arrow bounce right after the views are found, before any pull happens.
        performArrowRefresh();
    }

    /**
     * Null and empty resultInfo both mean no result, so the header closes at once.
     */
    public boolean needShowResult() {
        return !TextUtils.isEmpty(resultInfo);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
        // Drops a pending delayCompleteTask so it does not run after the view leaves the window.
        resultTextView.removeCallbacks(delayCompleteTask);
    }

    @Override
    public void onPositionChange(int moveStatus, PtrIndicator ptrIndicator) {

        // The percent is capped at 1 so the image stops growing once pulled past the threshold. At
        // 0.5, alpha is 127 of 255 and the scale is half size.
        float percent = Math.min(1f, ptrIndicator.getCurrentPercent());
        refreshImageView.setAlpha((int) (percent * 255));
        refreshImageView.setScaleX(percent);
        refreshImageView.setScaleY(percent);
        // Both operands are ints, so the pull distance in dp is truncated. At 3px per dp, 100px
        // gives 33 and a rotation of -49.5 degrees.
        float rotate = (ptrIndicator.getCurrentPosY() / DisplayUtils.dpToPx(getContext(),1f));
        refreshImageView.setRotation(-1.5f * rotate);

        invalidate();
    }

    @Override
    public void onRefreshComplete() {
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        isRefreshing.set(false);
        // Resets visibility to image shown and text hidden. performShowResult then swaps the two
        // when the result appears.
        if (needShowResult()) {
            refreshImageView.setVisibility(View.VISIBLE);
            resultTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void performRefresh() {
        isRefreshing.set(true);
        if (refreshAnimation == null) {
            // One counter-clockwise turn around the centre every 200 ms, at constant speed and
            // repeating forever. It is built once and reused on later refreshes.
            refreshAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(-1);
            refreshAnimation.setFillAfter(true);
            refreshAnimation.setDuration(200);
        }

        // While isRefreshing is set, setRefreshText leaves this label alone.
        refreshText.setText(getContext().getString(R.string.ssu_refreshing));
        refreshImageView.startAnimation(refreshAnimation);
    }

    /**
     * Finishes the deferred completion by resuming the base hook. performShowResult posts it, and
     * onDetachedFromWindow removes it.
     */
    private Runnable delayCompleteTask = new Runnable() {
        @Override
        public void run() {
            completeHandler.resume();
        }
    };

    @Override
    public boolean performShowResult() {
        refreshImageView.setVisibility(View.GONE);
        resultTextView.setVisibility(View.VISIBLE);
        resultTextView.startRipple();
        resultTextView.setText(resultInfo);
        resultTextView.postDelayed(delayCompleteTask, RESULT_SHOW_TIME);
        return true;
    }

    public void resetView() {
        // Cleared so a later completion without new info closes without a stale message.
        resultInfo = null;
        refreshImageView.setVisibility(View.VISIBLE);
        resultTextView.setVisibility(View.GONE);
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
        refreshImageView.clearAnimation();
        refreshText.setText(getContext().getString(R.string.ssu_pull_to_refresh));
    }

    public void setRefreshDrawable(Drawable drawable){
        if(drawable != null) {
            refreshImageView.setImageDrawable(drawable);
        }
    }

    public void setRefreshHeight(int refreshHeight){
        if(refreshHeight > 0) {
            // The cast needs the image's parent in ssu_refersh to be a FrameLayout, or it throws.
            // Non-positive heights are ignored.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) refreshImageView.getLayoutParams();
            layoutParams.height = refreshHeight;
            NORMAL_HEIGHT = refreshHeight;
            refreshImageView.setLayoutParams(layoutParams);
        }
    }


    public void setRefreshText(String refreshText){
        if(TextUtils.isEmpty(refreshText)){
            return;
        }
        // Ignored while refreshing so caller text cannot replace the refreshing label.
        if(isRefreshing.get()){
            return;
        }
        this.refreshText.setText(refreshText);
    }


    public void setResultTextSize(float size) {
        // Size is taken in raw pixels, not sp.
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setResultBgColor(int color) {
        // The result background is drawn as the ripple colour.
        resultTextView.setRippleColor(color);
    }

    public void setResultTextColor(int color) {
        resultTextView.setTextColor(color);
    }

    public void setResultHeight(int resultHeight){
        if(resultHeight > 0){
            this.RESULT_HEIGHT = resultHeight;
        }
    }
    public void setResultDuration(int duration){
        // The duration is in milliseconds, and values of zero or less keep the current time.
        if(duration > 0){
            this.RESULT_SHOW_TIME = duration;
        }
    }

    /**
     * Must be set before the refresh completes, because needShowResult reads it then. Passing null
     * turns the result off.
     */
    public void setResultInfo(String result){
        this.resultInfo = result;
    }
}
