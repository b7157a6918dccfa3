/*
 * A TabLayout that draws a progress track behind its tabs and sizes its height to its tallest
 * child. setupByGrowthTab loads the track bitmap and stores the package count and the unlocked
 * package index. Until it is called, onDraw adds nothing. onDraw stretches the bitmap from the
 * first tab's center to the last tab's center and greys out the part past the unlocked package,
 * before the tabs themselves are drawn.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

public class GrowthCenterCardTabLayout extends TabLayout {

    /**
     * Scratch rectangles shared by all instances and reset before each use.
     */
    private final static Rect SrcRect = new Rect();

    private final static RectF DestRect = new RectF();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private Bitmap mBgBitmap;

    private int mCurrentUnlockPackage;

    private int mTotalPackageCount;

    public GrowthCenterCardTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public GrowthCenterCardTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCenterCardTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (mBgBitmap != null) {

            // Each package gets an equal share of the width, and x positions are tab centers. With
            // width 400, 4 packages and currentUnlockPackage 1, the slot is 100, start 50,
            // unlocked point 150 and end 350, so the grey cover spans 150 to 350.
            float perItemWidth = 1.0f / mTotalPackageCount * getWidth();

            float startX = perItemWidth / 2;
            float activateX = startX + perItemWidth * mCurrentUnlockPackage;
            float endX = getWidth() - perItemWidth / 2;

            // The track is centered vertically at 20dp and drawn at the bitmap's natural height.
            float top = ScreenUtils.dpToPxInt(20) - mBgBitmap.getHeight() * 1.0f / 2;
            float bottom = ScreenUtils.dpToPxInt(20) + mBgBitmap.getHeight() * 1.0f / 2;

            // Progress track, with the still-locked part painted over in grey
            SrcRect.set(0, 0, mBgBitmap.getWidth(), mBgBitmap.getHeight());
            DestRect.set(startX, top, endX, bottom);
            canvas.drawBitmap(mBgBitmap, SrcRect, DestRect, null);

            mPaint.setColor(Color.parseColor("#EFEFEF"));
            canvas.drawRect(activateX, top, endX, bottom, mPaint);
        }

        // Calling super last paints the tabs over the track.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        int maxHeight = 0;
        int childState = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // TabLayout is a HorizontalScrollView and so a FrameLayout, which makes its child
            // params FrameLayout.LayoutParams.
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) child.getLayoutParams();

            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            childState = HorizontalScrollView.combineMeasuredStates(childState, child.getMeasuredState());
        }

        maxHeight += getPaddingTop() + getPaddingBottom();
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        // Height is forced to the tallest visible child plus its margins and the padding, but
        // never below the suggested minimum, whatever the parent's height spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setupByGrowthTab(int currentUnlockPackage, int totalPackageCount) {
        // The bitmap is decoded again on every call.
        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_growth_center_package_tablayout);

        mCurrentUnlockPackage = currentUnlockPackage;

        mTotalPackageCount = totalPackageCount;

        invalidate();
    }
}
