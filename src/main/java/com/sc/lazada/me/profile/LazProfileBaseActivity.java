/*
 * Serves as the base for profile screens: it builds a shared frame with a title bar and inflates
 * each subclass's layout into it. onCreate fixes the order subclasses rely on, so the title bar
 * and all views exist before initView and then initData run.
 */
package com.sc.lazada.me.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.shop.sellercenter.R;

public abstract class LazProfileBaseActivity extends AbsBaseActivity {

    public TitleBar titleBar;

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_profile_base);
        setStatusBarTranslucent();
        final ViewGroup rootView = findViewById(R.id.laz_activity_profile_base);
        // Attaches the subclass layout inside the base root, so findViewById in subclasses finds
        // both base and subclass views.
        LayoutInflater.from(this).inflate(getLayoutId(), rootView, true);
        initTitle();
        initView();
        initData();
    }


    @LayoutRes
    public abstract int getLayoutId();

    public abstract String getTitleString();

    public abstract void initData();

    public abstract void initView();


    public void initTitle() {
        // Needs title_bar from the base layout, and getTitleString is called here, during
        // onCreate.
        titleBar = findViewById(R.id.title_bar);
        titleBar.setDividerColor(getResources().getColor(R.color.lazada_profile_bg));
        titleBar.setBackActionDrawable(ContextCompat.getDrawable(this,R.drawable.ic_back_arrow_black));
        titleBar.setTitle(getTitleString());
    }
}
