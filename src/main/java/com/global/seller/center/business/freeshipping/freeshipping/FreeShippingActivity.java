/*
 * Hosts the free-shipping screen: a ViewPager with three fragments for templates, active and
 * inactive promotions, switched by a CommonTabLayout. onCreate logs the page opening, sets the
 * layout and window look, then calls initView. initView pairs each fragment with a title string at
 * the same index and gives both to the tab layout. It then starts on tab 0 and finally attaches a
 * pager adapter built over the same fragment list.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.business.freeshipping.freeshipping.fragment.ActiveFragment;
import com.global.seller.center.business.freeshipping.freeshipping.fragment.InActiveFragment;
import com.global.seller.center.business.freeshipping.freeshipping.fragment.TemplateFragment;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;

public class FreeShippingActivity extends AbsBaseActivity {
    private static final String TAG = "FreeShippingActivity";

    private CommonTabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Index i here must line up with tabTitles[i]; the 3 is only an initial capacity.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>(3);

    //标签
    private String[] tabTitles = new String[3];

    private void initView() {
        viewPager = (ViewPager) this.findViewById(FreeShippingResourceIds.FreeShippingIdRes.vp_freeshipping);

        Fragment templateFragment = new TemplateFragment();
        Fragment activeFragment = new ActiveFragment();
        Fragment inActiveFragment = new InActiveFragment();
        // Clearing keeps the list at exactly three entries if initView runs again on this
        // instance.
        fragments.clear();
        fragments.add(templateFragment);
        fragments.add( activeFragment);
        fragments.add(inActiveFragment);

        // tabTitles is a fixed array of three, so adding a tab means growing that array as well,
        // or the assignment overflows it.
        tabTitles[0] = this.getString(FreeShippingResourceIds.FreeShippingStringRes.lazada_free_shipping_template);
        tabTitles[1] = this.getString(FreeShippingResourceIds.FreeShippingStringRes.lazada_free_shipping_Active);
        tabTitles[2] = this.getString(FreeShippingResourceIds.FreeShippingStringRes.lazada_free_shipping_Inactive);

        tabLayout = (CommonTabLayout) this.findViewById(FreeShippingResourceIds.FreeShippingIdRes.tab_category);
        tabLayout.setSmoothChangePage(true);
        tabLayout.setViewPager(viewPager, tabTitles, this, fragments);
        tabLayout.setCurrentTab(0);

        // Built from the same fragments list that was handed to the tab layout, so tab positions
        // and page positions refer to the same fragments.
        FreeShippingPVAdatper pvAdatper = new FreeShippingPVAdatper(this.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pvAdatper);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(LZDLogBase.Module.HOME, TAG, "Open Free Shipping Page");
        this.setContentView(FreeShippingResourceIds.FreeShippingLayoutRes.lyt_freeshipping_main);
        // Clears the window's background drawable, so nothing is drawn under the layout's own
        // background.
        getWindow().setBackgroundDrawable(null);
        this.setStatusBarTranslucent();
        initView();
    }
}
