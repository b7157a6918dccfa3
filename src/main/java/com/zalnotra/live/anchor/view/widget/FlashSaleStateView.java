/*
 * Switches a flash-sale slot between a progress bar and a start-time hint based on a
 * FlashSaleInfo. Both children are created in the constructor and stacked in a FrameLayout.
 * updateFlashSaleInfo shows at most one of them: the bar with stock numbers once the sale has
 * started, the formatted start time before that, and neither when the info is null.
 */
package com.zalnotra.live.anchor.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.core.view.FontTextView;
import com.zalnotra.live.anchor.model.FlashSaleInfo;

import shared.live.resources.R;
import shared.widget.ui.common.helper.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FlashSaleStateView extends FrameLayout {
    private final FlashSaleProgress progress;
    private final FontTextView hintTextView;
    private FlashSaleInfo flashSaleInfo;

    public FlashSaleStateView(@NonNull Context context) {
        this(context, null);
    }

    public FlashSaleStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashSaleStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both children receive the same attrs and style as this view.
        progress = new FlashSaleProgress(context, attrs, defStyleAttr);
        LayoutParams lp = new LayoutParams(DisplayUtil.dip2px(context, 111.5f), LayoutParams.WRAP_CONTENT);
        addView(progress, lp);

        hintTextView = new FontTextView(context, attrs, defStyleAttr);
        hintTextView.setTextColor(Color.parseColor("#999999"));
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint sits 6 dp below the top of the frame it shares with the bar.
        lp.topMargin = DisplayUtil.dip2px(context, 6);
        addView(hintTextView, lp);
    }

    public void updateFlashSaleInfo(FlashSaleInfo flashSaleInfo) {
        // A second null in a row is skipped, so repeated clears do no work.
        if (flashSaleInfo == null && this.flashSaleInfo == null) {
            return;
        }
        this.flashSaleInfo = flashSaleInfo;
        if (flashSaleInfo == null) {
            // The reset stops any bar animation, so a later info starts from an empty bar.
            progress.reset();
            progress.setVisibility(GONE);
            hintTextView.setVisibility(GONE);
            return;
        }

        if (flashSaleInfo.isActivityStart) {
            hintTextView.setVisibility(GONE);
            progress.setVisibility(VISIBLE);

            // setMax comes first because setProgress reads the max for its minimum bar width, and
            // the flags come before setProgress because it draws the labels and text from them.
            progress.setMax(flashSaleInfo.itemTotalStock);
            // almostSoldOut drives the hot label, and a lack of stock drives the sold-out label.
            progress.setHot(flashSaleInfo.almostSoldOut);
            progress.setSoldOut(!flashSaleInfo.itemHaveStock);
            progress.setProgress(flashSaleInfo.itemSoldCnt);
        } else {
            // Formats in the device's default time zone and locale; activityStartTime is read as
            // epoch milliseconds.
            SimpleDateFormat startFormat = new SimpleDateFormat("MM-dd HH:mm");
            // Resetting here means the bar starts empty once the sale begins.
            progress.reset();
            progress.setVisibility(GONE);
            hintTextView.setVisibility(VISIBLE);
            hintTextView.setText(getContext().getString(R.string.flash_sale_start_at, startFormat.format(new Date(flashSaleInfo.activityStartTime))));
        }
    }
}
