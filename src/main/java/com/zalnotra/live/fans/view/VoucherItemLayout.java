/*
 * Shows one voucher in a frame that animates between a narrow collapsed width and a wide expanded
 * width. Tapping the item toggles between the two states. Expanding also queues a main-thread
 * message that collapses the view again after AUTO_SHRINK_DELAY, and every state change removes
 * any pending one first. Two lazily built animators always run together: one drives the layout
 * width and the other fades the texts and fades and scales the action button. Text is filled by
 * setVoucherItem, and the action button hands the current item to the registered listener.
 */
package com.zalnotra.live.fans.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.live.anchor.model.VoucherItem;

import ext.live.app.AppResourceIds;
import ext.live.app.common.track.LiveTrackUtils;
import ext.sdk.live.base.util.DisplayUtils;

/**
 * VoucherItem 收起展开的view
 */
public class VoucherItemLayout extends FrameLayout {

    public static final long ANIMATION_DURATION = 1200;
    public static final long AUTO_SHRINK_DELAY = 10000;
    /**
     * Both widths are converted from dp to pixels once, when the class loads, using the
     * application context; the width animator runs between exactly these two values.
     */
    private static final int SHRINK_WIDTH = DisplayUtils.dip2px(LazGlobal.sApplication, 48f);
    private static final int SPREAD_WIDTH = DisplayUtils.dip2px(LazGlobal.sApplication, 278f);
    private TextView actionButton;
    private TextView titleTextView;
    private TextView descriptionTextView;
    /**
     * Bound to the main looper, so the auto-collapse runs on the UI thread; any message other than
     * WHAT_AUTO_SHRINK gets the default handling.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                default:
                    super.dispatchMessage(msg);
                    break;
                case WHAT_AUTO_SHRINK:
                    // This comes from the delayed message queued in spread(); shrink checks state,
                    // so a view that was already collapsed by hand ignores it.
                    shrink(true);
            }
        }
    };
    private ValueAnimator spreadAnimator, elementAnimator;
    public static final long ELEMENT_ANIMATION_DURATION = 800;

    public static final int WHAT_AUTO_SHRINK = 12;
    private VoucherItem voucherItem;

    public static final int SPREAD = 0;
    public static final int SHRINK = 1;
    /**
     * The field starts as SPREAD whatever the real width is, so the first toggle always calls
     * shrink().
     */
    private int state = SPREAD;
    private OnVouchActionButtonClickedListener listener;

    /**
     * Built on first use, running 0 to 1 over ELEMENT_ANIMATION_DURATION; each frame is passed to
     * setElementState, and reverse() plays back from the current fraction.
     */
    private ValueAnimator elementAnimator() {
        if (elementAnimator == null) {
            elementAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(ELEMENT_ANIMATION_DURATION);
            elementAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    setElementState(value);
                }
            });
        }

        return elementAnimator;
    }

    /**
     * The texts' alpha follows value directly. The button stays hidden up to and including 0.5;
     * above that, its alpha and both scales equal value, so at 0.75 it is drawn at 75% size and
     * opacity.
     */
    private void setElementState(Float value) {
        titleTextView.setAlpha(value);
        descriptionTextView.setAlpha(value);
        if(value > 0.5f) {
            if(actionButton.getVisibility() != VISIBLE) {
                actionButton.setVisibility(VISIBLE);
            }

            actionButton.setAlpha(value);
            actionButton.setScaleX(value);
            actionButton.setScaleY(value);
        } else {
            if(actionButton.getVisibility() == VISIBLE) {
                actionButton.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Built on first use; each frame writes the animated pixel width into the current layout
     * params and requests layout, so the view must already have layout params from a parent.
     */
    private ValueAnimator spreadAnimator() {
        if (spreadAnimator == null) {
            spreadAnimator = ValueAnimator.ofInt(SHRINK_WIDTH, SPREAD_WIDTH).setDuration(ANIMATION_DURATION);
            spreadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = (int) animation.getAnimatedValue();
                    VoucherItemLayout.this.requestLayout();
                }
            });
        }

        return spreadAnimator;
    }

    /**
     * Stops the width animation and drops any queued auto-collapse, so that message cannot fire
     * after the view is gone.
     */
    public void cancelAnimation() {
        if (spreadAnimator != null) {
            spreadAnimator.cancel();
        }

        eventHandler.removeMessages(WHAT_AUTO_SHRINK);
    }

    public VoucherItem getVoucherItem() {
        return voucherItem;
    }

    @Override
    public void onDetachedFromWindow() {
        // Runs before the parent's detach handling, so nothing from this view is left queued on
        // the main handler.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    public void setOnVouchActionButtonClickedListener(OnVouchActionButtonClickedListener listener) {
        this.listener = listener;
    }

    /**
     * item must not be null; voucherType 3 gets the collect label and any other type gets the copy
     * label.
     */
    public void setVoucherItem(VoucherItem item) {
        this.voucherItem = item;
        titleTextView.setText(item.getDiscountInfoString());
        descriptionTextView.setText(item.title);
        if (item.voucherType == 3) {
            actionButton.setText(AppResourceIds.StringIds.lazlive_voucher_collect);
        } else {
            actionButton.setText(AppResourceIds.StringIds.lazlive_voucher_copy);
        }
    }

    /**
     * Does nothing when already collapsed. With animation, both animators reverse from wherever
     * they are, so a half-finished expand turns back from its midpoint. Without animation, it
     * snaps the width to SHRINK_WIDTH and hides the elements.
     */
    public void shrink(boolean withAnimation) {
        if (state != SHRINK) {
            eventHandler.removeMessages(WHAT_AUTO_SHRINK);
            state = SHRINK;

            if (withAnimation) {
                spreadAnimator().reverse();
                elementAnimator().reverse();
            } else {
                // Running animators are cancelled first so that a pending frame cannot overwrite
                // the width and element state set just below.
                if (spreadAnimator().isRunning()) {
                    spreadAnimator().cancel();
                }
                if (elementAnimator().isRunning()) {
                    elementAnimator().cancel();
                }
                getLayoutParams().width = SHRINK_WIDTH;
                requestLayout();
                setElementState(0f);
            }
        }
    }

    /**
     * Does nothing when already expanded. Each expand queues a fresh auto-collapse
     * AUTO_SHRINK_DELAY ms later, replacing any older one.
     */
    public void spread(boolean withAnimation) {
        if (state != SPREAD) {
            eventHandler.removeMessages(WHAT_AUTO_SHRINK);
            eventHandler.sendEmptyMessageDelayed(WHAT_AUTO_SHRINK, AUTO_SHRINK_DELAY);
            state = SPREAD;
            if (withAnimation) {
                // The field is read directly, and it is already built here: state can only be
                // SHRINK after shrink(), which always calls spreadAnimator(). An animator still
                // running (for example, reversed by a recent shrink) is reversed again to turn it
                // around; otherwise it starts from the narrow width.
                if (spreadAnimator.isStarted()) {
                    spreadAnimator().reverse();
                } else {
                    spreadAnimator().start();
                }

                if (elementAnimator().isStarted()) {
                    elementAnimator().reverse();
                } else {
                    elementAnimator().start();
                }
            } else {
                if (spreadAnimator().isRunning()) {
                    spreadAnimator().cancel();
                }
                if (elementAnimator().isRunning()) {
                    elementAnimator().cancel();
                }
                // Same snap as in shrink(), but to the expanded width and full element opacity.
                getLayoutParams().width = SPREAD_WIDTH;
                requestLayout();
                setElementState(1f);
            }
        }
    }

    public void toggleState(boolean withAnimation) {
        if (state == SHRINK) {
            spread(withAnimation);
        } else {
            shrink(withAnimation);
        }
    }

    public VoucherItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public VoucherItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame and keeps the three text views. A tap on the item sends
     * a tracking event and then toggles with animation. A tap on the button passes voucherItem,
     * which is still null if setVoucherItem has not been called.
     */
    public VoucherItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppResourceIds.LayoutIds.lazada_live_fans_voucher_layout, this);
        actionButton = (TextView) findViewById(AppResourceIds.ViewIds.collect_btn);
        titleTextView = (TextView) findViewById(AppResourceIds.ViewIds.voucher_title);
        descriptionTextView = (TextView) findViewById(AppResourceIds.ViewIds.voucher_desc);
        findViewById(AppResourceIds.ViewIds.item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveTrackUtils.trackClick("lazlive_fans_room", LiveTrackUtils.VOUCHER_ITEM_CLICK,
                 null);
                toggleState(true);
            }
        });

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onActionClicked(voucherItem);
                }
            }
        });
    }

    public interface OnVouchActionButtonClickedListener {
        void onActionClicked(VoucherItem item);
    }
}
