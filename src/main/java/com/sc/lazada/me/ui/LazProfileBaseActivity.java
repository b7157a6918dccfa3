/*
 * Base for profile screens: onCreate sets a shared container layout, inflates the subclass layout
 * into it, sets up the title bar, then calls initView and initData in that order. Subclasses
 * supply the layout, title text, view setup and data loading.
 */
package com.sc.lazada.me.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.me.R;

public abstract class LazProfileBaseActivity extends AbsBaseActivity {

    private TitleBar titleBar;

    public abstract void initView();

    public abstract void initData();

    public abstract String getTitleText();

    @LayoutRes
    public abstract int getLayoutId();

    public TitleBar getTitleBar() {
        return this.titleBar;
    }

    /**
     * The title comes from getTitleText, so any state a subclass needs for it must be ready before
     * this onCreate runs.
     */
    public void initTitleBar() {
        this.titleBar = (TitleBar)this.findViewById(R.id.title_bar);
        this.titleBar.setDividerColor(this.getResources().getColor(R.color.lazada_profile_bg));
        this.titleBar.setBackActionDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_black));
        this.titleBar.setTitle(this.getTitleText());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.laz_activity_profile_base);
        this.setStatusBarTranslucent();
        // Subclass layouts are inflated into the shared profile container
        ViewGroup contentLayout = (ViewGroup)this.findViewById(R.id.laz_activity_profile_base);
        LayoutInflater.from(this).inflate(this.getLayoutId(), contentLayout);
        this.initTitleBar();
        // initView runs before initData, so views looked up in initView are ready when loading
        // starts.
        this.initView();
        this.initData();
    }
}
