/*
 * One menu entry: a vertical LinearLayout filled from laz_menu_dialog_item with an icon and a
 * title. Both constructors end in initView, so the views exist before bindView fills the title
 * from titleResId and the icon from iconResId.
 */
package com.global.seller.center.foundation.miniapp.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class MenuDialogItemView extends LinearLayout {
    private ImageView mMenuIcon;
    private TextView mMenuTitle;

    public MenuDialogItemView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.laz_menu_dialog_item, this);
        setOrientation(VERTICAL);
        this.mMenuIcon = (ImageView) findViewById(R.id.menu_icon);
        this.mMenuTitle = (TextView) findViewById(R.id.menu_title);
    }

    public void bindView(MenuItem menuItem) {
        // titleResId is resolved to text through this view's context.
        this.mMenuTitle.setText(getContext().getString(menuItem.titleResId));
        this.mMenuIcon.setImageResource(menuItem.iconResId);
    }

    public MenuDialogItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }
}
