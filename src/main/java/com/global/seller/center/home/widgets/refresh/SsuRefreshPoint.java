/*
 * Pulsing marker made of three stacked circle views, inflated from ssu_refresh_point. startAnim
 * scales the middle and outer circles in a looping double beat, while the inner circle stays at
 * its normal size.
 */
package com.global.seller.center.home.widgets.refresh;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.platform.common.base.home.R;

public class SsuRefreshPoint extends RelativeLayout {

    /**
     * Bound by id in initView, right after inflation.
     */
    private View outCir,centerCir,innerCir;

    public SsuRefreshPoint(Context context) {
        this(context,null);
    }

    public SsuRefreshPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SsuRefreshPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ssu_refresh_point,this);

        initView();
    }

    private void initView() {
        outCir = findViewById(R.id.ssu_refresh_point_out);
        centerCir = findViewById(R.id.ssu_refresh_point_center);
        innerCir = findViewById(R.id.ssu_refresh_point_inner);
    }

    public void startAnim() {
        AnimatorSet a1Set = new AnimatorSet();
        // Keyframes 1, 2, 1.7, 2, 1 give a double beat. X and Y share the same values, so the
        // circle stays round.
        ObjectAnimator centerCirAniX = ObjectAnimator.ofFloat(centerCir,"scaleX",1,2,1.7f,2,1);
        centerCirAniX.setRepeatMode(ObjectAnimator.RESTART);
        // Repeats without end, restarting from scale 1 each time.
        centerCirAniX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator centerCirAniY = ObjectAnimator.ofFloat(centerCir,"scaleY",1,2,1.7f,2,1);
        centerCirAniY.setRepeatMode(ObjectAnimator.RESTART);
        centerCirAniY.setRepeatCount(ObjectAnimator.INFINITE);
        a1Set.playTogether(centerCirAniX,centerCirAniY);

        AnimatorSet a2Set = new AnimatorSet();
        // The outer circle swells to 3x while the middle one reaches 2x, so it spreads past it as
        // a ring.
        ObjectAnimator outCirAniX = ObjectAnimator.ofFloat(outCir,"scaleX",1,3,2.5f,3,1);
        outCirAniX.setRepeatMode(ObjectAnimator.RESTART);
        outCirAniX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator outCirAniY = ObjectAnimator.ofFloat(outCir,"scaleY",1,3,2.5f,3,1);
        outCirAniY.setRepeatMode(ObjectAnimator.RESTART);
        outCirAniY.setRepeatCount(ObjectAnimator.INFINITE);
        a2Set.playTogether(outCirAniX,outCirAniY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(a1Set, a2Set);
        // The parent's duration is applied to every child animator, so both circles run 3000 ms
        // cycles in step. With five keyframes that is four 750 ms segments.
        animatorSet.setDuration(3000);
        animatorSet.start();
    }
}
