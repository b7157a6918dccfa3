/*
 * Title bar that reads back-icon, background, more-icon and text-color attributes in its
 * constructor, then styles each action added later. Center actions take the title color; right
 * actions are colored by item type, and right image items also get the more icon when it is set.
 */
package com.global.seller.center.middleware.ui.view;

import app.titlebar.TitleBarColoredTextItem;
import app.titlebar.TitleBarImageItem;
import app.titlebar.TitleBarItem;
import app.titlebar.TitleBarTextItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.shop.sellercenter.R;

public class LazadaTitleBar extends TitleBar {
    private int titleTextColor = 0;
    private Drawable moreDrawable;

    public LazadaTitleBar(Context context) {
        this(context, null);
    }

    public LazadaTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazadaTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These indices follow the array order: 0 back drawable, 1 background, 2 more drawable, 3
        // text color. An unset text color takes the title color the base class resolved.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.title_back_drawable, R.attr.title_background_color, R.attr.title_more_drawable, R.attr.title_text_color});
        titleTextColor = typedArray.getColor(3, mTitleTextColor);
        // 1 marks an unset background color
        int titleBg = typedArray.getColor(1, 1);
        if (titleBg != 1) {
            setBackgroundColor(titleBg);
        }

        // Read with the default title bar style so theme values apply; only index 1, whether a
        // back action is shown, is used here, defaulting to true.
        TypedArray typedArrayFromTheme = getContext().obtainStyledAttributes(attrs, new int[]{
                R.attr.action_text_color, R.attr.back_action, R.attr.back_action_drawable, R.attr.global_action,
                R.attr.global_action_drawable, R.attr.qui_divider_color, R.attr.title_text, R.attr.title_text_color,
                R.attr.use_immersive_padding}, defStyleAttr, R.style.QUI_Component_TitleBar);
        // A shown back action uses the attribute drawable, or the black arrow when none is set.
        if (typedArrayFromTheme.getBoolean(1, true)) {
            Drawable backDrawable = typedArray.getDrawable(0);
            if (backDrawable != null) {
                setBackActionDrawable(backDrawable);
            } else {
                setBackActionDrawable(getResources().getDrawable(R.drawable.ic_back_arrow_black));
            }
        }
        typedArrayFromTheme.recycle();

        // Read after the theme array is done, and only then is the first array recycled, since it
        // is still needed here.
        moreDrawable = typedArray.getDrawable(2);
        typedArray.recycle();
    }

    @Override
    public void addCenterAction(TitleBarItem item) {
        // Color is applied after the base adds the item, so titleTextColor overrides any default
        // color set there.
        super.addCenterAction(item);
        item.setTextColor(titleTextColor);
    }

    @Override
    public void addRightAction(TitleBarItem item) {
        super.addRightAction(item);
        // Colored text items get a color-state list, plain text items the title color, and every
        // other item the enabled text color.
        if (item instanceof TitleBarColoredTextItem) {
            ((TitleBarColoredTextItem) item).setTextColorList(getResources().getColorStateList(R.color.common_title_bar_right_text_color));
        } else if (item instanceof TitleBarTextItem) {
            item.setTextColor(titleTextColor);
        } else {
            item.setTextColor(getResources().getColor(R.color.common_title_bar_text_enabled));
        }
        // Every right image item has its own icon replaced whenever the more-drawable attribute
        // was set.
        if(moreDrawable!=null && item instanceof TitleBarImageItem){
            TitleBarImageItem titleBarImageItem = (TitleBarImageItem) item;
            titleBarImageItem.setIconDrawable(moreDrawable);
        }
    }
}
