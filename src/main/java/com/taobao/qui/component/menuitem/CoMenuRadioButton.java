/*
 * A radio button for menu rows. The standard button graphic is removed, and the check indicator is
 * drawn on the right as a compound drawable with an optional icon on the left. Colours, padding
 * and sizes come from styled attributes. The height is fixed by an attribute, or taken from the
 * first height measure spec when that attribute is 0.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.shop.sellercenter.R;

public class CoMenuRadioButton extends AppCompatRadioButton {
    private int height;

    public CoMenuRadioButton(Context context) {
        this(context, null);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CoMenuRadioButtonStyle);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values are read by their position in this array: 0 background, 1 check drawable, 2
        // height, 3 icon, 4 and 5 left and right padding, 6 text colour, 7 text size.
        TypedArray array = context
            .obtainStyledAttributes(attrs,
                new int[]{R.attr.setting_radio_button_background, R.attr.setting_radio_button_drawable,
                    R.attr.setting_radio_button_height, R.attr.setting_radio_button_icon,
                    R.attr.setting_radio_button_padding_left, R.attr.setting_radio_button_padding_right,
                    R.attr.setting_radio_button_text_color, R.attr.setting_radio_button_text_size},
                defStyleAttr, R.style.CoMenuRadioButtonTheme);

        Drawable background = array.getDrawable(0);
        Drawable drawable = array.getDrawable(1);
        Drawable iconDrawable = array.getDrawable(3);
        height = array.getDimensionPixelSize(2, 0);
        int textSize = array.getDimensionPixelSize(7, 0);
        int textColor = array.getColor(6, 0);
        int paddingLeft = array.getDimensionPixelSize(4, 0);
        int paddingRight = array.getDimensionPixelSize(5, 0);
        array.recycle();

        setButtonDrawable(null);
        setBackgroundDrawable(background);

        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable.selector_bg_setting_radio);
        }
        // setCompoundDrawables draws each drawable within the bounds already set on it, so both
        // are sized to their minimum size here; without this they would keep empty bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
        }
        setCompoundDrawables(iconDrawable, null, drawable, null);
        setCompoundDrawablePadding(
            getResources().getDimensionPixelSize(R.dimen.setting_item_icon_right_margin));

        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
        setPadding(paddingLeft, 0, paddingRight, 0);
        setClickable(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width always takes the spec size whatever the mode. Example: with a height attribute of
        // 0 and a first spec of 120 px, 120 is stored, and later specs no longer change it.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (height == 0) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(widthSize, height);
    }
}
