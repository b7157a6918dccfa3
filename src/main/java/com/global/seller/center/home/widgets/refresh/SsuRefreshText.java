/*
 * Country label that pops in with a damped bounce, then shrinks away again and again. startAnim
 * builds and starts the chained animators; stopAnim cancels them through the stored set.
 */
package com.global.seller.center.home.widgets.refresh;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.platform.common.base.home.R;

public class SsuRefreshText extends LinearLayout {

    /**
     * Kept so stopAnim can cancel the running set; null before the first start and after a stop.
     */
    private AnimatorSet animatorSetFinal;

    public SsuRefreshText(Context context) {
        this(context,null);
    }

    public SsuRefreshText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SsuRefreshText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_refresh_country,this);

        mCountryRefresh = (TextView)findViewById(R.id.country_refresh_text);
    }

    /**
     * Assigned in the constructor from the inflated layout_refresh_country.
     */
    private TextView mCountryRefresh;

    public void setText(String text) {
        mCountryRefresh.setText(text);
    }

    public void startAnim() {
        // Overshoot keyframes 0, 1.15, 0.9, 1.08, 0.95, 1 make a damped bounce that settles at
        // full size.
        ObjectAnimator aniX1 = ObjectAnimator.ofFloat(mCountryRefresh,"scaleX",0,1.15f,0.9f,1.08f,0.95f,1);
        ObjectAnimator aniY1 = ObjectAnimator.ofFloat(mCountryRefresh,"scaleY",0,1.15f,0.9f,1.08f,0.95f,1);

        // Falls in even 0.2 steps from 1 to 0 and then restarts at 1, so the label keeps shrinking
        // away.
        ObjectAnimator aniX2 = ObjectAnimator.ofFloat(mCountryRefresh,"scaleX",1,0.8f,0.6f,0.4f,0.2f,0);
        aniX2.setRepeatMode(ObjectAnimator.RESTART);
        aniX2.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator aniY2 = ObjectAnimator.ofFloat(mCountryRefresh,"scaleY",1,0.8f,0.6f,0.4f,0.2f,0);
        aniY2.setRepeatMode(ObjectAnimator.RESTART);
        aniY2.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSetFinal = new AnimatorSet();
        // The pop-in plays on both axes at once, then the endless shrink starts on both axes, so
        // the pop-in runs only once.
        animatorSetFinal.play(aniX1).with(aniY1);
        animatorSetFinal.play(aniX1).before(aniX2);
        animatorSetFinal.play(aniX2).with(aniY2);
        // Each animator runs 3000 ms: a 3 s pop-in, then 3 s for each shrink cycle.
        animatorSetFinal.setDuration(3000);
        animatorSetFinal.start();
    }

    public void stopAnim() {
        // Calling before startAnim, or a second time, does nothing.
        if(animatorSetFinal == null) {
            return;
        }
        animatorSetFinal.cancel();
        // Cleared so a repeated stopAnim returns early.
        animatorSetFinal = null;
    }
}
