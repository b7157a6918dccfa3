/*
 * Row of star images that shows a rating, with each star's icon picked by how much of that star is
 * filled. Each constructor sets the size, gap, count and rating, then init fills in defaults, adds
 * the star views and applies the rating. setRating can later redraw the same children. The
 * programmatic constructor must assign its fields before calling init, because init reads them.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

/**
 * 打分view
 * 　0　　  1～3 中间 　　 4
 */
public class LazDxRatingView extends LinearLayout {

    //分数高低
    public int[] NEW_ICONS = {R.drawable.pdp_star_0, R.drawable.pdp_star_1, R.drawable.pdp_star_2, R.drawable.pdp_star_3, R.drawable.pdp_star_4};

    public int  newNoRatingIcon= R.drawable.pdp_star_0;
    // 星级个数
    public int mStarNum = 5;
    // 星星大小
    public int mSize;
    // 星星之间的间距
    public int mPadding;
    // 默认评分
    public float mRating;
    // 精度补偿值
    public float mAdjustValue = 0.001f;


    public LazDxRatingView(Context context, int iconWidth, int gap, int starNum, String rating) {
        super(context);
        this.mSize = iconWidth;
        this.mPadding = gap;
        this.mStarNum = starNum;
        // Text that is null, empty or not a number yields 0. For example, "4.5" gives 4.5 and
        // "n/a" gives 0.
        this.mRating = parseFloat(rating, 0);
        init();
    }

    /**
     * Returns defaultValue for null, empty or unparseable text. Because it catches Throwable, no
     * parse error escapes to the caller.
     */
    public static float parseFloat(@Nullable String str, float defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public LazDxRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LazDxRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void addImageView(int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.pdp_star_0);
        // Width and height are both mSize. The LinearLayout params generated here extend
        // MarginLayoutParams, which makes the cast below valid.
        addView(imageView, mSize, mSize);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // Every star, the last one included, gets this right-hand gap.
        layoutParams.rightMargin = mPadding;
        imageView.setLayoutParams(layoutParams);
    }

    public int getResourceNew(float rating) {

        int index = 0;
        // Bands on the star's fill fraction: up to 0.001 is empty, below 0.4 is icon 1, below 0.7
        // is icon 2, below 0.9 is icon 3, and anything higher is full. The index always stays
        // within the five-entry array.
        if (rating <= mAdjustValue) {
            index = 0;
        } else if (rating > 0 && rating < 0.4) {
            index = 1;
        } else if (rating < 0.7 && rating >= 0.4) {
            index = 2;
        } else if (rating < 0.9 && rating >= 0.7) {
            index = 3;
        } else {
            index = 4;
        }
        return NEW_ICONS[index];
    }

    public void init() {
        if (mSize <= 0) {
            this.mSize = getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_rating_star_size);
        }
        if (mPadding <= 0) {
            mPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_rating_star_padding);
        }
        // Star counts outside the range 1 to 10 fall back to 5.
        if (mStarNum <= 0 || mStarNum > 10) {
            mStarNum = 5;
        }

        // Clamping here keeps init off the no-rating path in setRating, so negative ratings reach
        // that path only through later direct calls.
        if (mRating < 0) {
            mRating = 0;
        }

        setGravity(Gravity.CENTER);
        for (int i = 0; i < mStarNum; i++) {
            addImageView(i);
        }
        setRating(mRating);
    }

    public void setRating(float rating) {
        // Ratings above the star count are capped, so every star then shows as full.
        if (rating > mStarNum) {
            rating = mStarNum;
        }
        for (int i = 0; i < mStarNum; i++) {
            // Assumes the first mStarNum children are the stars added in init. Raising mStarNum
            // afterwards makes getChildAt return null.
            ImageView imageView = (ImageView) getChildAt(i);
            if (rating < 0) {
                imageView.setImageResource(newNoRatingIcon);
            } else {
                // Passes this star's share of the rating plus 0.001. For a rating of 3.5, star 2
                // gets 1.501 (full), star 3 gets 0.501 (icon 2) and star 4 gets -0.499 (empty).
                // The added 0.001 lifts a share of 0.8995 to 0.9005, which shows as full.
                imageView.setImageResource(getResourceNew(rating - i + mAdjustValue));
            }
        }
    }

}
