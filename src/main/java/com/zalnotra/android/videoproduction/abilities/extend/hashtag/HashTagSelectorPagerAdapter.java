/*
 * Supplies one hashtag page per category to a view pager, with each page titled by its category
 * name. Categories are appended through the two update methods, which create the list on first use
 * and then notify the pager so it recounts its pages. The selected products given at construction
 * are handed to every page it creates.
 */
package com.zalnotra.android.videoproduction.abilities.extend.hashtag;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class HashTagSelectorPagerAdapter extends FragmentStatePagerAdapter {

    private List<HashTagCategoryItem> categories;
    private ArrayList<ProductItem> selectProducts;

    public HashTagSelectorPagerAdapter(FragmentManager fm, ArrayList<ProductItem> selectProducts) {
        super(fm);
        this.selectProducts = selectProducts;
    }

    @Override
    public int getCount() {
        // While no category has been added the list is null, so the pager sees zero pages and asks
        // for no item or title.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Fragment getItem(int i) {
        return HashTagSelectorPagerFragment.newInstance(categories.get(i), selectProducts);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }

    public void updateCategoryItem(HashTagCategoryItem item) {
        if(categories ==null) {
            categories = new ArrayList<>();
        }
        // Appends rather than replaces, so earlier pages stay; adding the same item twice gives
        // two pages.
        categories.add(item);
        notifyDataSetChanged();
    }

    public void updateCategoryItems(List<HashTagCategoryItem> items) {
        if(categories ==null) {
            categories = new ArrayList<>();
        }
        categories.addAll(items);
        notifyDataSetChanged();
    }
}
