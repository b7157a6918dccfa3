/*
 * Shows a product card that runs a three-step animation chain on each bind: a linear bottom-up
 * reveal of a left strip, a slide that widens the clip to the full width, and, after a 15-second
 * wait, a scale-down to GONE. Each step starts the next from its end listener, through posted
 * runnables for the delays, so the chain's state lives in the three animators and the two queued
 * tasks. While it shows and hides, the card lifts the root view's chat join layout by its own
 * height and lowers it again. Show, hide and click are announced through the shared event center.
 */
package com.zalnotra.live.fans.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.anchor.model.ProductItem;
import com.taobao.taolive.sdk.model.common.LiveDetail;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import base.live.room.R;
import base.live.room.event.bus.EventCenter;
import base.live.room.fans.event.ProductCardHideEvent;
import base.live.room.fans.event.ProductCardShowEvent;
import base.live.room.fans.event.ProductClickEvent;
import base.live.room.fans.event.ShareGoodsEvent;
import base.live.room.track.constant.TrackConstants;

public class FansProductLayout extends ConstraintLayout {
    private static final String TAG = "FansProductLayout";

    /**
     * Card size in dp, turned into heightPx and widthPx by initSizes. widthPx is the strip the
     * show step reveals before the slide widens it.
     */
    private static final int DEFAULT_HEIGHT_DP = 69;
    private static final int WIDTH_DP = 55;

    private static final int SHOW_DURATION = 360;
    private static final int SLIDE_DURATION = 400;
    private static final int HIDE_DURATION = 280;

    private static final int AUTO_HIDE_DELAY = 15 * 1000;

    private TUrlImageView imageView;
    private TextView titleView;
    private TextView priceView;

    /**
     * Read again when the hide ends and when the card is clicked, so they must belong to the card
     * on screen at that moment.
     */
    private TBLiveMessage.ShareGood shareGood;
    private int type;

    private int heightPx;
    private int widthPx;

    /**
     * Found from the root view at each show start. It is null when the tree has no such view, and
     * the update listeners then leave it alone.
     */
    private LinearLayout chatJoinLayout;

    /**
     * Show and slide run from 0 to 1 and hide runs from 1 to 0. The show and hide listeners read
     * getAnimatedFraction, which runs from 0 to 1 in both cases.
     */
    private ValueAnimator showAnimator = ValueAnimator.ofFloat(0f,1f);
    private ValueAnimator slideAnimator = ValueAnimator.ofFloat(0f, 1f);
    private ValueAnimator hideAnimator = ValueAnimator.ofFloat(1f, 0f);

    /**
     * The chain's queued steps, kept so that bind can remove those of the previous card.
     */
    private final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            FansProductLayout.this.slideAnimator.start();
        }
    };
    private final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            startHide();
        }
    };

    public FansProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    public FansProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    private void initSizes() {
        // Converts dp to px with rounding. For example, at density 2.75: 69 × 2.75 + 0.5 = 190.25,
        // so heightPx is 190.
        this.heightPx = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        this.widthPx = (int) (WIDTH_DP * getResources().getDisplayMetrics().density + 0.5f);
        initAnimators();
    }

    private void initAnimators(){
        showAnimator.setDuration(SHOW_DURATION);
        showAnimator.setRepeatCount(0);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentage = animation.getAnimatedFraction();
                // Reveals the card from the bottom up. With heightPx 190 and fraction 0.5, the
                // clip is (0, 95, widthPx, 190), the lower half of the left strip.
                int height = (int) (FansProductLayout.this.heightPx * percentage);
                FansProductLayout.this.setVisbleRect(0, FansProductLayout.this.heightPx - height,
                        FansProductLayout.this.widthPx, FansProductLayout.this.heightPx);
                if (chatJoinLayout != null) {
                    // Lifts the chat join layout by the part of the card shown so far, reaching
                    // heightPx at the end.
                    FansProductLayout.this.chatJoinLayout.setTranslationY(-percentage * FansProductLayout.this.heightPx);
                }
            }
        });
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                EventCenter.getInstance().post(new ProductCardShowEvent());
                View v = getRootView();
                chatJoinLayout = (LinearLayout) v.findViewById(R.id.chat_join_layout);
            };

            @Override
            public void onAnimationEnd(Animator animation) {
                // Queues the slide 40 ms after the reveal. Cancelling a started show also lands
                // here, because cancel runs end listeners.
                postDelayed(slideTask, 40);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        slideAnimator.setDuration(SLIDE_DURATION);
        slideAnimator.setRepeatCount(0);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Widens the clip from widthPx to the full width. For example, with widthPx 151
                // and width 600 at value 0.5: 151 + 449 × 0.5 gives 375. No interpolator is set,
                // so the value follows ValueAnimator's default ease-in-out.
                float animatedValue = (float) animator.getAnimatedValue();
                int widthSum = getWidth();
                int finalWidth = widthPx
                        + (int) ((widthSum - widthPx) * animatedValue);
                // Within one pixel of the full width the clip is removed outright, so rounding
                // cannot leave the right edge cut off.
                if (finalWidth >= widthSum - 1) {
                    setVisbleRect(0,0, -1, -1);
                } else {
                    setVisbleRect(0,0, finalWidth, heightPx);
                }
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The slide's end, also reached when a started slide is cancelled, queues the
                // auto-hide 15 s later.
                postDelayed(autoHideTask, AUTO_HIDE_DELAY);
            }
        });

        hideAnimator.setDuration(HIDE_DURATION);
        hideAnimator.setRepeatCount(0);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentage = animation.getAnimatedFraction();
                // Shrinks toward the bottom-left pivot set by resetForHide, reaching scale 0 at
                // the end.
                FansProductLayout.this.setScaleX(1 - percentage);
                FansProductLayout.this.setScaleY(1 - percentage);
                if (chatJoinLayout != null) {
                    // Moves the chat join layout from -heightPx back to 0, undoing the lift from
                    // the show step.
                    FansProductLayout.this.chatJoinLayout.setTranslationY(percentage * FansProductLayout.this.heightPx - FansProductLayout.this.heightPx);
                }
            }
        });


        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the card out of layout. Only type 10008 hands the good on as a
                // ShareGoodsEvent, and it does so before the hide event.
                FansProductLayout.this.setVisibility(View.GONE);
                if (FansProductLayout.this.type == 10008) {
                    EventCenter.getInstance().post(new ShareGoodsEvent(new TBLiveMessage.ShareGood[]{FansProductLayout.this.shareGood}));
                }

                EventCenter.getInstance().post(new ProductCardHideEvent());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    private void resetForHide() {
        // Restores full size with the pivot at the bottom-left corner. The clip is left as the
        // slide set it.
        setVisibility(VISIBLE);
        setPivotX(0);
        setPivotY(heightPx);
        setScaleX(1);
        setScaleY(1);
    }

    private void resetForShow() {
        setVisibility(VISIBLE);
        setPivotX(0);
        setPivotY(heightPx);
        setScaleX(1);
        setScaleY(1);
        // An empty clip keeps the card invisible between becoming VISIBLE here and the first show
        // frame.
        setVisbleRect(0,0,0,0);
    }


    /**
     * Cancel runs the end listeners of a started animator before they are removed, so a running
     * hide still posts its events. Afterwards the three animators have no listeners left.
     */
    public void cancelAnimations(){
        cancelAnimator(this.showAnimator);
        cancelAnimator(this.slideAnimator);
        cancelAnimator(this.hideAnimator);
    }

    public void cancelAnimator(ValueAnimator animator){
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
        }
    }


    public void startHide(){
        this.resetForHide();
        this.hideAnimator.start();
    }

    public void startShow(){
        this.resetForShow();
        this.showAnimator.start();
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up once after inflation. bind dereferences them without checks,
        // so it needs inflation finished.
        this.imageView = (TUrlImageView) this.findViewById(R.id.product_image);
        this.titleView = (TextView) this.findViewById(R.id.product_title);
        this.priceView = (TextView) this.findViewById(R.id.product_price);
    }



    public void bind(final TBLiveMessage.ShareGood shareGood, int type, final LiveDetail liveDetail) {
        // The previous card's chain ends first: a running slide or hide stops (a stopped hide
        // still hands on the previous good), and its queued slide and auto-hide are removed, so
        // none of them hides this card early.
        this.slideAnimator.cancel();
        this.hideAnimator.cancel();
        // These removals run after the cancels because the cancelled slide's end listener has just
        // queued the auto-hide again.
        removeCallbacks(slideTask);
        removeCallbacks(autoHideTask);
        this.shareGood = shareGood;
        this.type = type;

        // shareGood must be non-null here. An empty image URL leaves the image view as it was.
        if (!TextUtils.isEmpty(shareGood.itemPic)) {
            this.imageView.setImageUrl(shareGood.itemPic);
        }

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time. Clicks do nothing without a live detail or a
                // product URL.
                if (liveDetail == null || TextUtils.isEmpty(FansProductLayout.this.shareGood.itemUrl)) {
                    return;
                }
                EventCenter.getInstance().post(new ProductClickEvent(
                        TrackConstants.EVENT_PREFIX + ".lazlive_fans_room.msg.pdp",
                        ProductItem.fromShareGood(FansProductLayout.this.shareGood)));

            }
        });

        this.titleView.setText(shareGood.itemName);
        this.priceView.setText(shareGood.itemPrice);
        this.startShow();
    }

    @TargetApi(18)
    public void setVisbleRect(int left, int top, int right, int bottom){
        // Clip bounds exist only from API 18. Below that the card draws unclipped, and the reveal
        // and slide change nothing visible.
        if (Build.VERSION.SDK_INT >= 18) {
            // A negative right or bottom means no clip, which is what the slide sends at full
            // width with (0, 0, -1, -1).
            if (right < 0 || bottom < 0) {
                this.setClipBounds(null);
            } else {
                this.setClipBounds(new Rect(left, top, right, bottom));
            }

        }
    }


}
