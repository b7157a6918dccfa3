/*
 * Turns a list of product categories into pager pages. Each category becomes one
 * ProductSelectorPageFragment built through newInstance, and the category's name is the tab title.
 * A null list gives zero pages, so getItem and getPageTitle are not called for it.
 */
package com.zalnotra.live.anchor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnotra.live.anchor.fragment.ProductSelectorPageFragment;
import com.zalnotra.live.anchor.model.ProductCategoryItem;

import java.util.List;

public class ProductSelectorPagerAdapter extends FragmentPagerAdapter {
    private List<ProductCategoryItem> categories;

    public ProductSelectorPagerAdapter(FragmentManager fm, List<ProductCategoryItem> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment stored for the position, so
        // a page is built once per fragment manager rather than on every swipe.
        return ProductSelectorPageFragment.newInstance(categories.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}
