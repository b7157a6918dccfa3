/*
 * Button preset to a fixed width and height from dimension resources, with centered text and
 * either a positive or a negative look. The constructor sizes it and applies the positive style.
 * setIsPositive swaps the background drawable and the text color together, and it can be called
 * later to switch styles.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.shop.sellercenter.R;

/**
 * 按钮
 *
 */
public class CeButton extends Button {

    private Context mContext;

    private boolean mIsPositive;

    public CeButton(Context context) {
        this(context, null);
    }

    public CeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initButtonStyle();
    }

    private void initButtonStyle() {
        final int height = mContext.getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_button_height);
        final int width = mContext.getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_button_width);

        // If no params exist yet, new ones are created at the resource size; otherwise the
        // existing ones are resized in place.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.height = height;
            params.width = width;
        }
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setIsPositive(true);
    }

    public void setIsPositive(boolean isPositive) {
        this.mIsPositive = isPositive;
        // Background and text color are always changed as a pair, so the two styles never mix.
        if (isPositive) {
            setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qui_button_positive_background));
            setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qui_button_negative_background));
            setTextColor(mContext.getResources().getColor(R.color.qui_title_text_color));
        }
    }

}
