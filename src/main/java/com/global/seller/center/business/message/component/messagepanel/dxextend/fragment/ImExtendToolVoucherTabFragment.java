/*
 * Builds a two-tab voucher picker with one child fragment for collectable vouchers and one for
 * voucher codes. Each child is marked as living in a tab and shares this fragment's selection
 * listener. Selecting a page also notifies that listener. Lookups by page name go through the same
 * voucher factory.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.business.message.component.messagepanel.dxextend.ExtendItemSelectedListener;

import shared.seller.platform.core.res.message.ImResourceIds;

public class ImExtendToolVoucherTabFragment extends ImExtendToolDxTabFragment {

    /**
     * Page names passed to the voucher fragment factory; the collectable one becomes the first
     * tab.
     */
    public static final String VOUCHER_COLLECTABLE_TYPE = "collectable";
    public static final String VOUCHER_CODE_TYPE = "code";

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ImExtendToolBaseFragment collectableFragment = createVoucherFragment(VOUCHER_COLLECTABLE_TYPE);
        collectableFragment.setInTab(true);
        collectableFragment.setItemSelectedListener(this.selectedListener);
        ImExtendToolBaseFragment codeFragment = createVoucherFragment(VOUCHER_CODE_TYPE);
        codeFragment.setInTab(true);
        codeFragment.setItemSelectedListener(this.selectedListener);
        // Fragments are added in the same order as the titles below, so index 0 is the collectable
        // tab and index 1 the code tab.
        fragmentList.add(collectableFragment);
        fragmentList.add(codeFragment);
        tabHelper.setSmoothChangePage(true);
        tabHelper.setViewPager(viewPager, new String[]{
                getResources().getString(ImResourceIds.string.lazada_im_function_voucher_collectable_title),
                getResources().getString(ImResourceIds.string.lazada_im_function_voucher_code_title)
        }, getActivity(), fragmentList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The listener field is copied to a local before the null check and the call.
                ExtendItemSelectedListener listener = selectedListener;
                if (listener != null) {
                    listener.onSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public ImExtendToolBaseFragment createVoucherFragment(String pageName) {
        return IMExtendToolVoucherFragment.newInstance(pageName);
    }

    @Override
    public ImExtendToolBaseFragment getFragment(String pageName) {
        return createVoucherFragment(pageName);
    }

}
