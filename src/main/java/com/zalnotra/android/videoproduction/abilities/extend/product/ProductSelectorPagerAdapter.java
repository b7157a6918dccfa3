/*
 * Supplies one product page fragment per category to a view pager, with each category's name as
 * its tab title. Categories can only be appended, one at a time or as a list. Each append
 * refreshes the pager.
 */
package com.zalnotra.android.videoproduction.abilities.extend.product;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotra.android.videoproduction.model.ProductCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectorPagerAdapter extends FragmentStatePagerAdapter {

  private List<ProductCategoryItem> categories;

  public ProductSelectorPagerAdapter(@NonNull FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    // Categories stay null until the first update, so the pager starts with no pages.
    return categories == null ? 0 : categories.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    // Builds a new fragment from the category each time the pager asks for the page at this
    // position.
    return ProductSelectorPageFragment.newInstance(categories.get(position));
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return categories.get(position).name;
  }

  public void updateCategoryItem(ProductCategoryItem item){
    if (categories == null){
      categories = new ArrayList<>();
    }
    // Appended with no check for duplicates.
    categories.add(item);
    notifyDataSetChanged();
  }

  public void updateCategoryItems(List<ProductCategoryItem> list){
    if (categories == null){
      categories = new ArrayList<>();
    }
    categories.addAll(list);
    notifyDataSetChanged();
  }

}
