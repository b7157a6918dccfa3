/*
 * Flash-sale progress bar with a hot label, a sold-out label and a line of text. setHot and
 * setSoldOut only store flags. setProgress animates the bar and then redraws the labels and text
 * through updateTips, so the flags and setMax must be set before setProgress. reset cancels a
 * running animation and zeros the state without redrawing the labels.
 */
package com.zalnotra.live.anchor.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import shared.live.resources.R;

/**
 * 限时抢购进度条
 */
public class FlashSaleProgress extends FrameLayout {
    private View hotLabelView;
    private ProgressBar progressBar;
    private TextView infoTextView;
    private View soldOutLabelView;
    private boolean isHot = false;
    private boolean isSoldOut = false;
    private int progress = 0;
    /**
     * Current bar animation, kept so that a new setProgress or a reset can cancel it mid-run.
     */
    private ValueAnimator progressAnimator;

    public FlashSaleProgress(@NonNull Context context) {
        this(context, null);
    }

    public FlashSaleProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashSaleProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_flash_sale_progress, this);
        bindViews();
    }

    private void bindViews() {
        hotLabelView = findViewById(R.id.hotLabelView);
        progressBar = findViewById(R.id.progressBar);
        infoTextView = findViewById(R.id.infoTextView);
        soldOutLabelView = findViewById(R.id.soldOutLabelView);
    }

    @UiThread
    private void updateTips() {
        // Sold out takes precedence over hot; hidden labels use INVISIBLE rather than GONE, so
        // they keep their layout space.
        if (isSoldOut) {
            // 已售罄
            if (soldOutLabelView.getVisibility() != View.VISIBLE) {
                soldOutLabelView.setVisibility(View.VISIBLE);
            }
            if (hotLabelView.getVisibility() != View.VISIBLE) {
                hotLabelView.setVisibility(View.VISIBLE);
            }
            // The text is formatted with the raw sold count, not the adjusted bar value from
            // setProgress.
            infoTextView.setText(getContext().getString(R.string.flash_sale_progress_sold, progress));

        } else if (isHot) {
            // 热卖中
            infoTextView.setText(R.string.flash_sale_progress_sold_out);
            // Unlike the other branches, this text takes no count.
            if (hotLabelView.getVisibility() != View.VISIBLE) {
                hotLabelView.setVisibility(View.VISIBLE);
            }
            if (soldOutLabelView.getVisibility() == VISIBLE) {
                soldOutLabelView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (hotLabelView.getVisibility() == VISIBLE) {
                hotLabelView.setVisibility(View.INVISIBLE);
            }
            if (soldOutLabelView.getVisibility() == VISIBLE) {
                soldOutLabelView.setVisibility(View.INVISIBLE);
            }
            infoTextView.setText(getContext().getString(R.string.flash_sale_progress_sold, progress));
        }
    }

    public void reset() {
        // Only a running animator is cancelled and cleared; a finished one stays referenced but
        // does nothing.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        isHot = false;
        isSoldOut = false;
        progress = 0;
        // Back to a max of 1000 and an empty bar; the labels and text keep their last content
        // until the next setProgress.
        progressBar.setMax(1000);
        progressBar.setProgress(0);
    }

    public void setHot(boolean hot) {
        // Stored only; takes effect on the next setProgress.
        isHot = hot;
    }

    @UiThread
    public void setMax(int max) {
        progressBar.setMax(max);
    }

    @UiThread
    public void setProgress(int progress) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        this.progress = progress;
        int value = progress;
        // progress << 5 is progress × 32. With max 1000 and progress 20, 640 < 1000, so the bar is
        // drawn at 1000 >> 5 = 31; with progress 40, 1280 is not below 1000, so the bar shows 40
        // as is.
        if (progress > 0 && progress << 5 < progressBar.getMax()) {
            // show at least 1/32 of the bar for any nonzero progress
            value = progressBar.getMax() >> 5;
        }
        // Animates from wherever the bar currently is, so after a cancel the bar continues from
        // its last drawn value.
        progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), value);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                progressBar.setProgress(v);
            }
        });
        progressAnimator.start();
        updateTips();
    }

    public void setSoldOut(boolean soldOut) {
        // Stored only; takes effect on the next setProgress.
        isSoldOut = soldOut;
    }
}
