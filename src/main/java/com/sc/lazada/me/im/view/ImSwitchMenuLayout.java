/*
 * A switch menu row that supplies its own two-line layout in place of the base one. After the base
 * setup in initView, it binds the inherited mSubTitle field to the txt_subtitle view.
 */
package com.sc.lazada.me.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.shop.sellercenter.R;

public class ImSwitchMenuLayout extends SwitchMenuLayout {

    public ImSwitchMenuLayout(@NonNull Context context) {
        super(context);
    }

    public ImSwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImSwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void initView(Context context) {
        super.initView(context);
        mSubTitle = (TextView) findViewById(R.id.txt_subtitle);
    }

    @Override
    public int getLayoutId() {
        // This layout must contain txt_subtitle, because initView looks it up by that id.
        return R.layout.lyt_two_switch_menu;
    }
}
