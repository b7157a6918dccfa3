/*
 * Animated card that shows one product at a time: a square cover image, a title and a price, plus
 * a struck-through original price and a countdown for flash-sale items. showProduct is the entry
 * point. With nothing shown and no hide running, it fills the views and plays a grow animation.
 * Otherwise it queues the product as pending and plays a shrink animation whose end shows the
 * pending product. Sizes are applied by writing the view's layout params directly, so it must
 * already be attached to a parent that has given it layout params.
 */
package com.zalnotra.live.fans.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.anchor.model.ProductItem;
import com.zalnotra.live.anchor.view.widget.FlashSaleStateView;

import shared.live.resources.AppResourceIds;
import shared.common.ui.core.utils.DisplayUtils;

/**
 * Product showing custom view for live show page
 */

public class ProductShowingLayout extends RelativeLayout {

    /**
     * Durations in milliseconds: growing the height, then widening, then the single shrink step.
     */
    private static final int SHOW_ANIMATION_STEP_1_DURATION = 360;
    private static final int SHOW_ANIMATION_STEP_2_DURATION = 400;
    private static final int HIDE_ANIMATION_STEP_DURATION = 280;
    /**
     * Card sizes in pixels, converted from dp once at class load through the application context;
     * flash-sale cards are taller and wider to fit the extra price and the countdown.
     */
    private static final int PRODUCT_LAYOUT_HEIGHT_NORMAL =
            DisplayUtils.dpToPx(LazGlobal.sApplication, 55);
    private static final int PRODUCT_LAYOUT_WIDTH_NORMAL =
            DisplayUtils.dpToPx(LazGlobal.sApplication, 215);
    private static final int PRODUCT_LAYOUT_HEIGHT_FLASH_SALE =
            DisplayUtils.dpToPx(LazGlobal.sApplication, 73);
    private static final int PRODUCT_LAYOUT_WIDTH_FLASH_SALE =
            DisplayUtils.dpToPx(LazGlobal.sApplication, 277.5f);

    private View rootView;
    private FlashSaleStateView flashSaleStateView;
    private TUrlImageView coverImageView;
    private TextView titleTextView;
    private TextView priceTextView;
    private TextView deletingPriceTextView;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Product on screen or growing; null while nothing is shown, and also once a hide has started.
     */
    private ProductItem showingProduct;
    /**
     * Product waiting for the running hide to finish; a newer call overwrites it, so only the
     * latest one is shown.
     */
    private ProductItem pendingProduct;
    private AnimatorSet inAnimatorSet;
    private ValueAnimator outAnimator;

    /**
     * Size the grow animation reaches and the shrink animation starts from; set per product in
     * animationShow.
     */
    private int targetHeight = PRODUCT_LAYOUT_HEIGHT_NORMAL;
    private int targetWidth = PRODUCT_LAYOUT_WIDTH_NORMAL;

    public ProductShowingLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProductShowingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductShowingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, AppResourceIds.LayoutIds.view_product_showing, this);
        setBackgroundResource(AppResourceIds.DrawableIds.shape_product_showing_background);
        // Starts hidden until the first grow animation begins.
        setVisibility(GONE);
        bindViews();
    }

    @UiThread
    private void animationDismiss() {
        // Clearing showingProduct before the grow set is cancelled matters: cancelling still fires
        // that set's end listener, which then finds no product and keeps the countdown hidden. A
        // second call while already hiding does nothing.
        if (showingProduct != null) {
            showingProduct = null;
            playOutAnimator();
        }
    }

    @UiThread
    private void animationShow() {
        // With a null product, the views and target size keep their previous values and the grow
        // animation still runs.
        ProductItem product = showingProduct;
        // disable flash sale countdown
        flashSaleStateView.setVisibility(GONE);
        if (product != null) {
            coverImageView.setImageUrl(product.getImageUrl());
            titleTextView.setText(product.getTitle(getContext()));
            // Normal items allow a two-line title and hide the original price; flash-sale items
            // limit the title to one line to leave room for both prices.
            if (!product.isFlashSale()) {
                // normal express
                titleTextView.setMaxLines(2);
                priceTextView.setText(product.discountPriceFormatted);
                deletingPriceTextView.setVisibility(GONE);
                targetHeight = PRODUCT_LAYOUT_HEIGHT_NORMAL;
                targetWidth = PRODUCT_LAYOUT_WIDTH_NORMAL;
            } else {
                titleTextView.setMaxLines(1);
                Spannable span = new SpannableString(product.flashSaleInfo.itemPriceFormatted);
                span.setSpan(new StrikethroughSpan(), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                deletingPriceTextView.setText(span);
                deletingPriceTextView.setVisibility(VISIBLE);
                priceTextView.setText(product.flashSaleInfo.itemDiscountPriceFormatted);
                targetHeight = PRODUCT_LAYOUT_HEIGHT_FLASH_SALE;
                targetWidth = PRODUCT_LAYOUT_WIDTH_FLASH_SALE;
            }
            // The cover is a square whose side equals the card height, for example 55 dp for
            // normal items and 73 dp for flash sale.
            coverImageView.getLayoutParams().width = targetHeight;
            coverImageView.getLayoutParams().height = targetHeight;
        }
        playInAnimator();
    }

    private void bindViews() {
        rootView = this;
        flashSaleStateView = findViewById(AppResourceIds.ViewIds.flashSaleStateView);
        coverImageView = findViewById(AppResourceIds.ViewIds.coverImageView);
        titleTextView = findViewById(AppResourceIds.ViewIds.titleTextView);
        priceTextView = findViewById(AppResourceIds.ViewIds.priceTextView);
        deletingPriceTextView = findViewById(AppResourceIds.ViewIds.deletingPriceTextView);
    }

    private void playInAnimator() {
        // Step one grows the height from 0 while the start listener holds the width at
        // targetHeight. Step two then widens the card from that square to targetWidth, for example
        // from 55 dp to 215 dp for a normal item.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, targetHeight).setDuration(SHOW_ANIMATION_STEP_1_DURATION);
        heightAnimator.setInterpolator(new AccelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        ValueAnimator widthAnimator = ValueAnimator.ofInt(targetHeight, targetWidth);
        widthAnimator.setInterpolator(new DecelerateInterpolator());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().width = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        widthAnimator.setDuration(SHOW_ANIMATION_STEP_2_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        // Kept so that a hide can cancel a grow still in progress.
        inAnimatorSet = animatorSet;
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The countdown appears only once the card has reached full size, and only if a
                // flash-sale product is still the one shown.
                if (showingProduct != null && showingProduct.isFlashSale()) {
                    flashSaleStateView.setVisibility(VISIBLE);
                    flashSaleStateView.updateFlashSaleInfo(showingProduct.flashSaleInfo);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getLayoutParams().width = targetHeight;
                setVisibility(VISIBLE);
            }
        });
        // Played in sequence, this gives 360 ms of height growth followed by 400 ms of widening.
        animatorSet.playSequentially(heightAnimator, widthAnimator);
        animatorSet.start();
    }

    private void playOutAnimator() {
        if (inAnimatorSet != null) {
            inAnimatorSet.cancel();
        }
        // Shrinks both dimensions together from full size to zero; at a value of 0.5, a normal
        // card is about 27.5 by 107.5 dp.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(HIDE_ANIMATION_STEP_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (int) (targetHeight * (float) animation.getAnimatedValue());
                getLayoutParams().width = (int) (targetWidth * (float) animation.getAnimatedValue());
                requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Width goes back to the square size that the grow animation starts from, then the
                // view is hidden.
                getLayoutParams().width = targetHeight;
                setVisibility(GONE);
                // A queued product starts its own grow animation right away, through the same path
                // showProduct uses.
                if (pendingProduct != null) {
                    showingProduct = pendingProduct;
                    pendingProduct = null;
                    uiHandler.removeCallbacks(null);
                    animationShow();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Only a visible countdown is reset, so hiding a normal item leaves it untouched.
                if (flashSaleStateView.getVisibility() == VISIBLE) {
                    flashSaleStateView.setVisibility(GONE);
                    // disable flash sale countdown
                    flashSaleStateView.updateFlashSaleInfo(null);
                }
            }
        });
        outAnimator = valueAnimator;
        valueAnimator.start();
    }

    @UiThread
    public void showProduct(ProductItem product) {
        // A product shows at once only when nothing is displayed and no shrink is running. During
        // a shrink it waits as pending. If a product is already shown, that one is replaced by
        // shrinking it first.
        if (showingProduct == null && (outAnimator == null || !outAnimator.isRunning())) {
            showingProduct = product;
            animationShow();
        } else {
            pendingProduct = product;
            animationDismiss();
        }
    }

    public void updateFlashSaleInfos(ProductItem flashSaleProduct) {
        // The products are compared by reference, so only the exact instance being shown gets its
        // countdown refreshed.
        if ((flashSaleProduct == showingProduct) && showingProduct.isFlashSale()) {
            flashSaleStateView.updateFlashSaleInfo(showingProduct.flashSaleInfo);
        }
    }

}
