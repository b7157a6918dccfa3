/*
 * Draws a pulsing marker: the inflated layout's center and outer circles scale up and back down in
 * a repeating 3-second cycle, while the inner circle is left unscaled. The constructor inflates
 * the layout, looks up the circle views and starts the animation at once. Attach and detach then
 * resume or cancel the same stored set, so the pulse stops when the view leaves a window and
 * resumes when it returns.
 */
package com.global.seller.center.home.advisor.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.resources.ResourceIds;

public class RealtimePoint extends RelativeLayout {
	
	private View outCir;
	private View centerCir;
	private View innerCir;
	/**
	 * The combined animation now running, kept so that later calls and the attach and detach
	 * callbacks can stop or restart it.
	 */
	private AnimatorSet totalSet;
	
	public RealtimePoint(Context context) {
		this(context , null);
	}
	
	public RealtimePoint(Context context, AttributeSet attrs) {
		this(context, attrs , 0);
	}
	
	public RealtimePoint(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating into this view makes the layout's circles its children, which initView then
		// looks up, so inflation has to come first.
		LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.realtime_point , this);
		initView();
		startAnim();
	}
	
	private void initView(){
		outCir = findViewById(ResourceIds.IdRes2.realtime_point_out);
		centerCir = findViewById(ResourceIds.IdRes2.realtime_point_center);
		innerCir = findViewById(ResourceIds.IdRes2.realtime_point_inner);
	}
	
	public void startAnim() {
		
		AnimatorSet centerAniSet = new AnimatorSet();
		
		// Keyframes are spread evenly over the duration: with the 3000 ms set below, each of the
		// four steps lasts 750 ms, so the circle grows to 2x, dips to 1.7x, returns to 2x and
		// shrinks back to 1x.
		ObjectAnimator centerAniX = ObjectAnimator.ofFloat(centerCir , "scaleX" , 1 , 2 , (float) 1.7 , 2 ,  1);
		centerAniX.setRepeatMode(ValueAnimator.RESTART);
		centerAniX.setRepeatCount(ValueAnimator.INFINITE);
		
		ObjectAnimator centerAniY = ObjectAnimator.ofFloat(centerCir , "scaleY" , 1 , 2 , (float) 1.7 , 2 ,  1);
		centerAniY.setRepeatMode(ValueAnimator.RESTART);
		centerAniY.setRepeatCount(ValueAnimator.INFINITE);
		
		centerAniSet.playTogether(centerAniY , centerAniX);
		
		
		AnimatorSet outAniSet = new AnimatorSet();
		
		// The outer ring follows the same rhythm at a larger scale, peaking at 3x with a dip to
		// 2.5x.
		ObjectAnimator outAniX = ObjectAnimator.ofFloat(outCir , "scaleX" , 1 , 3 , (float) 2.5 , 3 ,  1);
		outAniX.setRepeatMode(ValueAnimator.RESTART);
		outAniX.setRepeatCount(ValueAnimator.INFINITE);
		
		ObjectAnimator outAniY = ObjectAnimator.ofFloat(outCir , "scaleY" , 1 , 3 , (float) 2.5 , 3 ,  1);
		outAniY.setRepeatMode(ValueAnimator.RESTART);
		outAniY.setRepeatCount(ValueAnimator.INFINITE);
		
		outAniSet.playTogether(outAniX , outAniY);
		
		// Cancelling the previous set first stops repeated calls from leaving an endlessly
		// repeating set running beside the new one.
		if (totalSet != null) {
			totalSet.cancel();
		}
		totalSet = new AnimatorSet();
		totalSet.play(centerAniSet).with(outAniSet);
		// The set's duration overrides each child animator's, which keeps the center and outer
		// pulses in step.
		totalSet.setDuration(3000) ;
		
		totalSet.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the pulse only when it is not running, for example after a detach cancelled it,
		// so the set started in the constructor is not started twice.
		if (totalSet != null && !totalSet.isStarted()) {
			totalSet.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling on detach stops the infinite repeats once the view is off screen.
		if (totalSet != null) {
			totalSet.cancel();
		}
		super.onDetachedFromWindow();
	}
}
