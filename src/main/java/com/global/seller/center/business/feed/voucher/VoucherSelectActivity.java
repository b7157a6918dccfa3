/*
 * Voucher picker with three tabs (All, FollowerOnly and Platform), each a VoucherSelectFragment in
 * a ViewPager tied to a CommonTabLayout. The first tab loads once the pager's view is attached;
 * any other tab loads when first selected, if its needsLoad returns true. A pick in any fragment
 * reaches onSelect, which clears selection in all three tabs and marks it in the current one, so
 * at most one voucher is selected across tabs. Depending on the launching Intent, confirm either
 * returns the voucher as a result to VoucherCreateActivity or starts a new one with it, and then
 * finishes.
 */
package com.global.seller.center.business.feed.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.business.feed.voucher.beans.VoucherItem;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;

public class VoucherSelectActivity extends AbsBaseActivity implements VoucherSelectFragment.OnItemSelectListener {

    public ArrayList<Fragment> fragments;
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Tracks the tab on screen; onSelect marks the selection in this fragment, so it must follow
     * page changes.
     */
    public VoucherSelectFragment currentFragment;

    public TextView confirmButton;
    public TextView cancelButton;

    public VoucherItem selectedVoucher;
    /**
     * True when launched by VoucherCreateActivity's add button, which expects a result rather than
     * a new screen.
     */
    public boolean fromVoucherCreate = false;

    public enum VoucherType {
        All,
        FollowerOnly,
        Platform;
    }

    public static String Vouche_List_Api = "mtop.lazada.lsms.feeds.voucher.list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_select);
        setStatusBarTranslucent();
        initViews();
        bindListeners();
    }

    public final void  initViews() {
        Intent intent = getIntent();
        fromVoucherCreate = intent.getBooleanExtra(VoucherCreateActivity.FROME_VOUCHER_CREATE, false);

        confirmButton = findViewById(R.id.tv_next);
        cancelButton = findViewById(R.id.tv_cancel);
        tabLayout = findViewById(R.id.tab_voucher_select);
        viewPager = findViewById(R.id.vp_voucher_select) ;
    }
    
    public final void  bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection the tap does nothing and the screen stays open.
                if (selectedVoucher != null) {
                    if (fromVoucherCreate) {
                        Intent intent = new Intent();
                        intent.putExtra("voucher", selectedVoucher);
                        // Hands the voucher back under "voucher" with ResultCode, the pair that
                        // VoucherCreateActivity.onActivityResult checks for.
                        setResult(VoucherCreateActivity.ResultCode, intent);
                    } else {
                        Intent intent = new Intent(VoucherSelectActivity.this, VoucherCreateActivity.class);
                        intent.putExtra("voucher", selectedVoucher);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The fragment order must match the tab titles: index 0 is All, 1 is FollowerOnly and 2 is
        // Platform.
        fragments = new ArrayList<Fragment>(3);
        VoucherSelectFragment fr1 = new VoucherSelectFragment(VoucherType.All);
        fr1.setOnItemSelectListener(this);
        VoucherSelectFragment fr2 = new VoucherSelectFragment(VoucherType.FollowerOnly);
        fr2.setOnItemSelectListener(this);
        VoucherSelectFragment fr3 = new VoucherSelectFragment(VoucherType.Platform);
        fr3.setOnItemSelectListener(this);
        fragments.add(fr1);
        fragments.add(fr2);
        fragments.add(fr3);
        tabLayout.setViewPager(viewPager, new String[] {
            getResources().getString(R.string.lazada_feed_voucher_all),
            getResources().getString(R.string.lazada_feed_voucher_follower),
            getResources().getString(R.string.lazada_feed_voucher_platform),
        }, this, fragments);

        currentFragment = (VoucherSelectFragment) fragments.get(0);
        // Posting defers the first load until the pager's view is attached, after onCreate has
        // returned.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                currentFragment.loadData(true, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = (VoucherSelectFragment) fragments.get(position);
                // Only tabs whose needsLoad returns true fetch on selection, so returning to a
                // loaded tab keeps its list.
                if (currentFragment.needsLoad() == true) {
                    currentFragment.loadData(true, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSelect(VoucherItem item) {

        // Clears all three tabs first, so a pick in one tab removes any earlier pick in another.
        for (int i = 0; i < fragments.size(); i++) {
            VoucherSelectFragment fragment = (VoucherSelectFragment) fragments.get(i);
            fragment.clearSelection();
        }

        // A null item deselects: selectedVoucher is cleared, and confirm is greyed and made
        // unclickable.
        if (item != null) {
            currentFragment.markSelected(item.voucherId);
            selectedVoucher = item;

            confirmButton.setTextColor(getResources().getColor(R.color.qn_248797));
            confirmButton.setClickable(true);
        } else {
            selectedVoucher = null;
            confirmButton.setTextColor(getResources().getColor(R.color.qn_e3e3e3));
            confirmButton.setClickable(false);
        }
    }
}
