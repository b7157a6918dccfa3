/*
 * Supplies one OrderReturnedFragment per Item to a ViewPager, creating each with its Item under
 * the "data" argument and using the Item's text as the page title. setItems replaces the list,
 * pushes each new Item into any page fragment the FragmentManager already holds, and then notifies
 * the pager. Because getItemPosition returns POSITION_NONE, every notify makes the pager drop and
 * re-instantiate all of its pages.
 */
package com.global.seller.center.order.returned.ui.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.global.seller.center.order.returned.bean.tab.Item;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class OrderReturnedPagerAdapter extends FragmentPagerAdapter {
    public List<Item> items = new ArrayList<>();
    public FragmentManager fragmentManager;

    public OrderReturnedPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public List<Item> getItems() {
        return items;
    }

    // 外部传入数据，设置原始数据
    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);

        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<item id>,
            // and the item id defaults to the position, so this finds the page made for index i.
            // Such a fragment is reattached instead of being rebuilt by getItem, so it is updated
            // through setRootItem instead.
            OrderReturnedFragment orderReturnedFragment = (OrderReturnedFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (orderReturnedFragment != null) {
                orderReturnedFragment.setRootItem(item);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public List<Item> getData() {
        return items;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {

        OrderReturnedFragment fragment = new OrderReturnedFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", items.get(position));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getText();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 每次刷新都重建页面
        return PagerAdapter.POSITION_NONE;
    }

}
