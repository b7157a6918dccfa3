/*
 * Turns vertical drags on a pop-up container into translationY changes and, on release, into an
 * animated move to expanded, collapsed or closed. onInterceptTouchEvent records the touch-down
 * point and claims the gesture once a mainly vertical move passes a scaled touch slop.
 * onTouchEvent then tracks velocity, moves the view within the height limits and passes the
 * release to onRelease. The result is run through IAKGestureAnimation, whose completion action
 * reports the new state to Callback. The dragging flag, down coordinates, start translation and
 * state field are shared across these calls, and setLimits supplies the heights that clamping and
 * the close threshold use.
 */
package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Handles vertical drag gestures of a pop-up view.
 * States: 0 default, 1 expanded, 2 collapsed, 3 closed, 4 animating.
 */
public class AKVerticalGestureHandler implements IGestureHandler {

    /**
     * The callback interface that provides information about the gesture
     */
    public interface Callback {
        /**
         * @return Whether to drag the content view
         */
        boolean isPanEnabled();

        /**
         * 判断contentView是否允许滚动至index对应位置
         */
        boolean canContentViewScrollVertical(int index);

        /**
         * 状态变化通知
         */
        void onStateChanged(@NonNull View view, @State int state);

        /**
         * 关闭受阻回调
         */
        void onCloseBlocked(@NonNull View view);

        /**
         * @return 是否在适应动画上
         */
        boolean isAnimating();
    }

    /**
     * constant
     */
    private final float flingVelocity = 900;
    /**
     * flingVelocity is in pixels per second, because getVelocityY computes over 1000 ms, and a
     * downward release at or above it closes. collapseRatio times collapsedHeight is the distance
     * that closes at any speed, e.g. 0.1 × 600 = 60 px.
     */
    private final float collapseRatio = 0.1f;
    private boolean closeEnabled;
    /**
     * Set when a release asks to close but closing is off; the next animation's action reports it
     * through onCloseBlocked and clears it.
     */
    private boolean closeBlocked;
    private int collapsedHeight;
    private int fullHeight;
    /**
     * Holds one of the states 0–4: it is 4 from the start of an animation until the animation's
     * action stores the target state.
     */
    private int state = 0;
    private final float defaultOffset = -1;
    private VelocityTracker velocityTracker;
    /**
     * Down coordinates start at defaultOffset, are replaced on each ACTION_DOWN and are set to 0
     * after a drag is released.
     */
    private float downRawY = defaultOffset;
    private float downRawX = defaultOffset;
    private float startTranslationY = 0;
    /**
     * Cleared on every ACTION_DOWN, so setInterceptDisabled only affects the gesture already in
     * progress.
     */
    private boolean interceptDisabled = false;
    /**
     * True once this handler has claimed the gesture; it stays true until the next ACTION_DOWN and
     * is what onTouchEvent returns.
     */
    private boolean dragging = false;

    @NonNull
    private final Callback callback;
    @NonNull
    private final IAKGestureAnimation animation;


    public AKVerticalGestureHandler(@NonNull Callback callback, @NonNull IAKGestureAnimation animation, boolean closeEnabled) {
        this.callback = callback;
        this.closeEnabled = closeEnabled;
        this.animation = animation;
    }

    private float getVelocityY() {
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second; with no tracker, as when no ACTION_MOVE was
            // recorded, the velocity is 0.
            velocityTracker.computeCurrentVelocity(1000);
            return velocityTracker.getYVelocity();
        } else {
            return 0;
        }
    }

    private int getFullHeight() {
        return fullHeight;
    }

    private int getMinTranslation() {
        // Lowest allowed translation, e.g. fullHeight 1000 and collapsedHeight 600 give 400, so
        // translateView keeps translationY within [400, 1000].
        return fullHeight - collapsedHeight;
    }

    private void onRelease(@NonNull View view, float delta) {
        float yVelocity = getVelocityY();
        // Close on a downward fling of at least 900 px/s with a downward net move, or on a
        // downward move of at least 10% of collapsedHeight.
        boolean pendingClose = (yVelocity >= this.flingVelocity && delta > 0)
            || delta >= (this.collapsedHeight * this.collapseRatio);
        if (pendingClose) {
            if (closeEnabled) {
                animateToState(3, view, yVelocity);
                return;
            } else {
                // Closing is not allowed, so the flag is kept and the code falls through to settle
                // the view in the expanded or collapsed state.
                closeBlocked = true;
            }
        }

        // An upward net move expands; a downward move that did not close expands only when already
        // expanded and collapses otherwise.
        if (delta < 0) {
            animateToState(1, view, yVelocity);
        } else if (1 == state) {
            // Already expanded: rebound to the expanded state
            animateToState(1, view, yVelocity);
        } else {
            animateToState(2, view, yVelocity);
        }
    }

    /**
     * The view argument is not used.
     */
    public void setInterceptDisabled(@Nullable View view, boolean interceptDisabled) {
        this.interceptDisabled = interceptDisabled;
    }

    private void addMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Whether to skip the dragging behavior
     *
     * <p>Conditions to skip dragging:
     * <ul>
     *     <li>The view is null</li>
     *     <li>Panning is disabled</li>
     *     <li>The content view can still be scrolled</li>
     *     <li>An animation is running</li>
     *     <li>The view is expanded and dragged upwards</li>
     * </ul></p>
     *
     * @param view  container being dragged
     * @param delta dragging delta
     * @return true if the drag should be skipped
     */
    private boolean shouldSkipDrag(@Nullable View view, float delta) {
        // The delta is truncated to int for the scroll check, e.g. -3.7 becomes -3; an expanded
        // view never starts an upward drag.
        return view == null
            ||
            !callback.isPanEnabled()
            ||
            callback.canContentViewScrollVertical((int)delta)
            || callback.isAnimating()
            || animation.isAnimating()
            || (state == 1 && delta < 0);
    }

    private void translateView(@NonNull View view, float delta) {
        // Example with limits 400..1000: a start of 450 and a delta of -100 give 350, which is
        // clamped to 400.
        float translationY = Math.min(getFullHeight(), Math.max(getMinTranslation(), delta + startTranslationY));
        view.setTranslationY(translationY);
    }

    public void setLimits(int fullHeight, int collapseHeight) {
        // New limits reset the state to default before the animation receives the sizes.
        state = 0;
        this.fullHeight = fullHeight;
        this.collapsedHeight = collapseHeight;
        animation.updateLimitSize(fullHeight, collapseHeight);
    }

    private void animateToState(@State int state, @NonNull final View view, float velocity) {
        // The action runs when the animation calls it; inside it, state is the target parameter,
        // and the field is reached through the outer this.
        Runnable action = new Runnable() {
            @Override
            public void run() {
                callback.onStateChanged(view, state);
                // A blocked close is reported after the state change and then cleared, so it is
                // sent only once.
                if (closeBlocked) {
                    callback.onCloseBlocked(view);
                    closeBlocked = false;
                }
                AKVerticalGestureHandler.this.state = state;
            }
        };
        // Only 1, 2 and 3 start an animation, and onRelease passes only these.
        switch (state) {
            case 2:
                this.animation.collapse(view, velocity, action);
                break;
            case 1:
                this.animation.expand(view, velocity, action);
                break;
            case 3:
                this.animation.close(view, velocity, action);
                break;
        }
        // Mark as animating until the animation finishes
        this.state = 4;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, @Nullable View view) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            float deltaY = event.getRawY() - downRawY;
            float deltaX = event.getRawX() - downRawX;
            if (!interceptDisabled && !shouldSkipDrag(view, deltaY)) {
                // shouldSkipDrag returned false, so view is non-null here.
                ViewConfiguration vc = ViewConfiguration.get(view.getContext().getApplicationContext());
                // The slop factor is 0.8 when collapsedHeight exceeds fullHeight and the view is
                // not expanded, and 5 otherwise; with a scaled touch slop of 8 px that gives 6.4
                // px or 40 px.
                float diff = (collapsedHeight - fullHeight) > 0 && state != 1 ? 0.8f : 5f;
                float slop = vc.getScaledTouchSlop() * diff;
                if (Math.abs(deltaY) < slop) {
                    return false;
                }
                // Moves that are mostly horizontal are left to the children.
                if (Math.abs(deltaY) <= Math.abs(deltaX)) {
                    return false;
                }
                // Intercept so that the dragging takes over the subsequent touch events until the touching process ends
                dragging = true;
                return true;
            }
        } else {
            downRawY = event.getRawY();
            downRawX = event.getRawX();
            // Drags are measured from the translation at touch-down, so a new drag continues from
            // where the view currently rests.
            startTranslationY  = view.getTranslationY();
            interceptDisabled = false;
            dragging = false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        final int action = event.getActionMasked();
        float deltaY = event.getRawY() - downRawY;
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a claimed gesture is settled and its tracker recycled; deltaY was computed
                // before the down coordinates are reset, so it still belongs to this gesture.
                if (dragging) {
                    onRelease(view, deltaY);
                    downRawX = 0;
                    downRawY = 0;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is added to the velocity tracker whether or not dragging is set; the
                // case then falls through to the default break.
                addMovement(event);
                if (dragging) {
                    translateView(view, deltaY);
                }
            default:
                break;
        }
        return dragging;
    }

    /**
     * Source-only marker for int values that hold one of the states 0–4.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
