/*
 * Draws floating icons on its own canvas rather than as child views. Each spawn adds a FavorObject
 * holding position, scale, alpha and drawable to a shared list, and an animator set moves it along
 * a Bezier path from bottom to top while a short animator grows it. Every update invalidates, so
 * onDraw paints each listed object. An object leaves the list when its set ends, and no spawn
 * happens while MAX_FAVORS are listed. Path sizes come from onMeasure, so spawns need the view
 * measured.
 */
package com.zalnotra.live.fans.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import util.ScreenUtil;
import com.shop.sellercenter.R;
import base.live.room.fans.anim.BezierEvaluator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class FavorLayout extends View {
    private static final String TAG = "FavorLayout";
    private static final int FLOAT_DURATION = 2400;
    private static final int DISPLAY_DURATION = 5000;
    /**
     * Cap on objects alive at once. spawnFavor checks it when each delayed spawn runs, not when
     * the spawn is posted.
     */
    public static final int MAX_FAVORS = 20;

    /**
     * Icon size in px, replaced by 35 dp in initDrawables before any drawing.
     */
    private int itemHeight = 96;
    private int itemWidth = 96;

    private Random random = new Random();


    private Interpolator linearInterpolator;
    private Interpolator accelerateInterpolator;
    private Interpolator decelerateInterpolator;
    private Interpolator accelerateDecelerateInterpolator;
    private Interpolator[] interpolators;

    /**
     * Measured size cached by onMeasure. Both values are 0 before measuring.
     */
    private int width;
    private int height;

    /**
     * Objects being animated, in drawing order. spawnFavor adds them and FavorRemoveListener
     * removes them.
     */
    private ArrayList<FavorObject> favors;

    private Paint paint;
    /**
     * Shared Drawable instances: several objects can use the same one, which is why onDraw sets
     * alpha and bounds right before each draw.
     */
    private ArrayList<Drawable> drawables;
    private ArrayList<Drawable> selfDrawables;
    /**
     * One cursor for both lists. It wraps at the size of drawables, so selfDrawables must be at
     * least as long (both hold 12).
     */
    private int drawIndex = 0;

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.linearInterpolator = new LinearInterpolator();
        this.accelerateInterpolator = new AccelerateInterpolator();
        this.decelerateInterpolator = new DecelerateInterpolator();
        this.accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        this.paint = new Paint();

        this.initDrawables();

    }

    private void initDrawables() {
        // White fill, used only for the optional circle behind an icon.
        this.paint.setColor(0xFFFFFFFF);

        this.drawables = new ArrayList<Drawable>();
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_1));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_2));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_3));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_4));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_5));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_6));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_7));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_8));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_9));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_10));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_11));
        this.drawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_12));

        this.selfDrawables = new ArrayList<Drawable>();
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_1));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_2));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_3));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_4));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_5));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_6));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_7));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_8));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_9));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_10));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_11));
        this.selfDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.favor_self_12));
        this.itemHeight = this.itemWidth = ScreenUtil.dp2px(getContext(), 35.0f);
        this.interpolators = new Interpolator[4];
        this.interpolators[0] = this.linearInterpolator;
        this.interpolators[1] = this.accelerateInterpolator;
        this.interpolators[2] = this.decelerateInterpolator;
        this.interpolators[3] = this.accelerateDecelerateInterpolator;
        this.favors = new ArrayList<FavorObject>();
    }

    /**
     * Spawns size icons not marked as self, spaced as fireFavorsDelayed does.
     */
    public void fireFavors(long size) {
        fireFavorsDelayed(size, false);
    }

    public void fireFavorsDelayed(long size, boolean isFromSelf) {
        if (size > 0) {
            // Each icon is posted 450 ms after the previous one, so size 3 spawns at 0, 450 and
            // 900 ms. A zero or negative size posts nothing.
            for (int i = 0; i < size; i++) {
                final boolean fromSelf = isFromSelf;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FavorLayout.this.spawnFavor(fromSelf);
                    }
                }, (i) * 450);
            }
        }
    }

    private void spawnFavor(boolean isFromSelf) {
        long startTimeStamp = System.currentTimeMillis();

        // Over the cap, the spawn is dropped, not retried.
        if (this.favors.size() >= MAX_FAVORS) {
            return;
        }
        if (drawIndex >= drawables.size()) {
            drawIndex = 0;
        }
        FavorObject favor = new FavorObject();
        // Starts invisible at scale 0 and the origin until the first animator frame sets real
        // values.
        favor.setAlpha(0);
        favor.setScaleX(0);
        favor.setScaleY(0);
        favor.setX(0);
        favor.setY(0);
        if (isFromSelf) {
            // Self icons use the entry at the same index in the second list.
            favor.setDrawable(this.selfDrawables.get(drawIndex));
        } else {
            favor.setDrawable(this.drawables.get(drawIndex));
        }
        drawIndex++;
        this.favors.add(favor);

        Animator animator = createFavorAnimator(favor);
        favor.setAnimator(animator);
        // The remove listener sits on the set, so the object stays listed until the longer child,
        // the 2400 ms path, ends.
        animator.addListener(new FavorRemoveListener(favor));
        animator.start();
        // Invalidates at once so the new object joins the next draw.
        invalidate();

    }

    private Animator createFavorAnimator(FavorObject favor) {
        // The start x lies one icon width in from the right edge, jittered by about a quarter icon
        // either side. For example, with itemWidth 105 and width 400, nextInt(52) minus 26 gives
        // -26 to 25, so xStart is 269 to 320.
        int bezierFactor = itemWidth / 2;
        int xStart = this.width +
                (random.nextInt(bezierFactor) - bezierFactor / 2) - itemWidth;
        Animator fadeAnimator = createFadeAnimator(favor, xStart);
        ValueAnimator translationAnimator = createPathAnimator(favor, xStart);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeAnimator, translationAnimator);
        // Setting the interpolator on the set applies it to both children. Their own durations
        // stay, since the set sets none.
        set.setInterpolator(accelerateDecelerateInterpolator);
        set.setTarget(favor);
        return set;
    }

    private ValueAnimator createPathAnimator(FavorObject favor, int xStart) {
        // Picks two Bezier control points in opposite halves. xRandomBase is random in [0, width -
        // itemWidth), and xRandomOut is shifted by half the width: with width 400, base 50 gives
        // 250 and base 250 gives 50.
        int linePicker = this.width / 2;
        int yCenter = (this.height - itemHeight) / 2;
        int xFlag = this.itemWidth;
        int xRandomBase = this.width;
        // When width is not above itemWidth, including before measuring, the base stays at width
        // instead of being randomized.
        if (xRandomBase > xFlag) {
            xRandomBase = random.nextInt(xRandomBase - xFlag);
        }
        int xRandomOut = 0;
        if (xRandomBase >= linePicker) {
            xRandomOut = xRandomBase - linePicker;
        } else {
            xRandomOut = xRandomBase + linePicker;
        }
        int heightRandom = 0;
        // The control points sit below and above the vertical middle by the same random offset, up
        // to a quarter of the free height. At yCenter 0 or less, both use the middle.
        if (yCenter > 0) {
            heightRandom = random.nextInt(yCenter / 2);
        }
        PointF pointF1 = createPoint(xRandomBase, yCenter + heightRandom);
        PointF pointF2 = createPoint(xRandomOut, yCenter - heightRandom);
        BezierEvaluator evaluator = new BezierEvaluator(pointF1, pointF2);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator,
                new PointF(xStart, this.height - 10), new PointF(xStart, 0));
        animator.addUpdateListener(new FavorPathUpdater(favor));
        animator.setTarget(favor);
        animator.setDuration(FLOAT_DURATION);
        return animator;
    }

    private Animator createFadeAnimator(final FavorObject favor, int xStart) {
        // Grows and fades in from 0.2 to 1 over 500 ms. The path updater also writes alpha each
        // frame, so both set it during these 500 ms, while scale is written only here and stays at
        // 1 afterwards.
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.2f, 1f);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) animator.getAnimatedValue();
                favor.setAlpha(animatedValue);
                favor.setScaleX(animatedValue);
                favor.setScaleY(animatedValue);
                invalidate();
            }
        });
        fadeAnimator.setDuration(500);
        fadeAnimator.setTarget(favor);
        return fadeAnimator;
    }

    private PointF createPoint(int x, int y) {

        PointF point = new PointF();
        point.x = x;
        point.y = y;
        return point;
    }

    /**
     * Plain holder of one icon's draw state, written by the animators and read by onDraw. x and y
     * are the icon's centre.
     */
    public static class FavorObject  implements Serializable{
        private float scaleX;
        private float scaleY;
        private float alpha;
        private float x;
        private float y;
        /**
         * When true, onDraw first paints a white circle of the icon's scaled width behind it.
         */
        private boolean withBackground = false;

        private Drawable drawable;
        private Animator animatorSet;

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public boolean isWithBackground() {
            return withBackground;
        }

        public void setWithBackground(boolean withBackground) {
            this.withBackground = withBackground;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public void setAnimator(Animator animatorSet) {
            this.animatorSet = animatorSet;
        }
    }

    /**
     * Moves the object along the evaluated path and fades it from 1 to 0 as the interpolated
     * fraction advances, so it is invisible on reaching the top.
     */
    public class FavorPathUpdater implements ValueAnimator.AnimatorUpdateListener {

        private FavorObject favor;

        public FavorPathUpdater(FavorObject favor) {
            this.favor = favor;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            PointF pointF = (PointF) animator.getAnimatedValue();
            this.favor.setX(pointF.x);
            this.favor.setY(pointF.y);
            this.favor.setAlpha(1 - animator.getAnimatedFraction());
            FavorLayout.this.invalidate();
        }
    }

    /**
     * Removes the object by identity once its set ends, after which onDraw no longer paints it.
     */
    public class FavorRemoveListener extends AnimatorListenerAdapter {
        private FavorObject favor;

        public FavorRemoveListener(FavorObject favor) {
            this.favor = favor;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            FavorLayout.this.favors.remove(this.favor);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.favors != null && this.favors.size() > 0) {
            int size = this.favors.size();
            for (int i = 0; i < size; i++) {
                FavorObject favor = this.favors.get(i);
                if (favor != null) {

                    if (favor.isWithBackground()) {
                        // Alpha from 0 to 1 maps to paint alpha 0 to 255, and the circle's radius
                        // is half the scaled icon width.
                        this.paint.setAlpha((int) (favor.getAlpha() * 255));
                        canvas.drawCircle(favor.getX(), favor.getY(), this.itemWidth * favor.getScaleX() / 2, this.paint);
                    }
                    favor.getDrawable().setAlpha((int) (favor.getAlpha() * 255));
                    // Bounds are centred on (x, y) with the scaled size. For example, itemWidth
                    // 105 and scale 0.5 at (300, 500) give a half size of 26.25, so (273, 473,
                    // 326, 526) after truncation.
                    favor.getDrawable().setBounds((int) (favor.getX() - this.itemWidth * favor.getScaleX() / 2),
                        (int) (favor.getY() - this.itemHeight * favor.getScaleY() / 2),
                        (int) (favor.getX() + this.itemWidth * favor.getScaleX() / 2),
                        (int) (favor.getY() + this.itemHeight * favor.getScaleY() / 2));
                    favor.getDrawable().draw(canvas);
                }

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for the path maths of later spawns. Objects already in flight keep the path they
        // were given.
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
    }
}
