/*
 * Draws a row of fixed-size 14dp icons, either stars for a numeric rating or a single face for a
 * mood value. Both setters first clear the row and then rebuild it from scratch, so the last call
 * decides what is shown.
 */
package com.sc.lazada.managereview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

import java.math.BigDecimal;

public class LazRatingBar extends LinearLayout {
    /**
     * The total number of star slots; refresh fills them with full, half and empty stars.
     */
    private int mMaxCount=5;
    private float mRating;

    public LazRatingBar(Context context) {
        super(context);
    }

    public LazRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LazRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only builds the icon; the caller must still add it to the layout.
     */
    private ImageView addImageView(int draw) {
        ImageView starImg = new ImageView(getContext());
        LayoutParams params = new LayoutParams(dip2px(14), dip2px(14));
        starImg.setBackgroundResource(draw);
        starImg.setLayoutParams(params);
        return starImg;
    }
    //dp转px
    private int dip2px(float dpValue) {
        // Rounds to the nearest pixel: 14dp at density 3 gives 42 + 0.5, which truncates to 42.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    //刷新显示
    private void refresh() {
        removeAllViews();
        // Casting truncates, so 3.5 gives 3 full stars.
        int full = (int) mRating;

        int blank = mMaxCount - full;
        // Subtracting through the float's decimal text gives an exact fraction, so 3.3 yields 0.3,
        // not a value like 0.29999995.
        BigDecimal f1 = new BigDecimal(Float.toString(mRating));
        BigDecimal f2 = new BigDecimal(Integer.toString(full));
        float half = f1.subtract(f2).floatValue();

        for (int i = 0; i < full; i++) {
            ImageView starImg = addImageView(R.drawable.icon_star_full);
            addView(starImg);
        }

        // Any fraction above zero shows one half star and takes one slot from the empty ones: 3.5
        // gives 3 full, 1 half and 1 empty.
        if (half > 0) {
            blank--;
            ImageView starImg = addImageView(R.drawable.icon_star_half);
            addView(starImg);
        }

        // If the rating is above mMaxCount, blank is negative and no empty stars are drawn.
        if (blank > 0) {
            for (int i = 0; i < blank; i++) {
                ImageView starImg = addImageView(R.drawable.ic_star_empty);
                addView(starImg);
            }
        }
    }

    /**
     * Only -1, 0 and 1 draw a face; any other value leaves the row empty because the views were
     * already removed.
     */
    public void setFace(int faceId) {
        removeAllViews();
        switch(faceId) {
            case -1:
                ImageView cryImg = addImageView(R.drawable.icon_face_cry);
                addView(cryImg);
                break;
            case 0:
                ImageView normalImg = addImageView(R.drawable.icon_face_normal);
                addView(normalImg);
                break;
            case 1:
                ImageView smileImg = addImageView(R.drawable.icon_face_smile);
                addView(smileImg);
                break;
        }
    }

    /**
     * 设置星星数目
     * @param f
     */
    public void setRating(float f) {
        // The star row is rebuilt at once, replacing any face or earlier stars.
        this.mRating = f;
        refresh();
    }
}
