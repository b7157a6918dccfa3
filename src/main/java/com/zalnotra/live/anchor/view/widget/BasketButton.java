/*
 * A compound basket control that inflates its own layout, shows a count, and plays a Lottie
 * animation when it becomes visible or its count changes. Click, long-click and touch listeners
 * set on it are installed on an inner focus view but still receive this BasketButton as the source
 * view, so callers can treat it as a single clickable view.
 */
package com.zalnotra.live.anchor.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.live.common.AppResourceIds;

public class BasketButton extends ConstraintLayout {

    private LottieAnimationView animationView;
    private CountableSwitcherFontTextView countView;
    private View focusView;

    public BasketButton(@NonNull Context context) {
        this(context, null);
    }

    public BasketButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasketButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.inflate(context, AppResourceIds.LayoutIds.view_basket_button, this);
        initViews();
    }

    private void initViews() {
        animationView = findViewById(AppResourceIds.ViewIds.basketAnimationView);
        countView = findViewById(AppResourceIds.ViewIds.countTextView);
        focusView = findViewById(AppResourceIds.ViewIds.focusableView);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // animationView is null-checked in case this runs before initViews has assigned it, and a
        // running animation is not restarted.
        if (visibility == VISIBLE && animationView != null && !animationView.isAnimating()) {
            animationView.playAnimation();
        }
    }

    @Override
    public boolean performClick() {
        // Programmatic clicks go to the focus view so that they reach the listener installed
        // there.
        return focusView.performClick();
    }

    /**
     * Each count update replays the animation unless it is already running.
     */
    public void setCount(int value) {
        countView.setValue(value);
        if (animationView != null && !animationView.isAnimating()) {
            animationView.playAnimation();
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // A wrapper is installed even for a null listener, which leaves the focus view clickable
        // but doing nothing.
        focusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(BasketButton.this);
                }
            }
        });
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener listener) {
        focusView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    return listener.onLongClick(BasketButton.this);
                }
                return false;
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Always returns false, so the focus view still handles the touch itself and click and
        // long-click keep working; the outer listener's return value is ignored.
        focusView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (listener != null) {
                    listener.onTouch(BasketButton.this, motionEvent);
                }
                return false;
            }
        });
    }
}
