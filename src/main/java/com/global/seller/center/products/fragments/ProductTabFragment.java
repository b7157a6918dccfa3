/*
 * Hosts a tab that has sub-tabs: a ViewPager2 with one list page per sub-tab, a tab strip bound to
 * each sub-tab's data and count, and one sort bar shared by all of them. Sort and product-data
 * changes are pushed straight to child fragments that already exist. For children not yet created,
 * a sort is recorded in the view model and a data change in the activity's pending set. Each child
 * later claims these through needUpdateSort or the activity when it resumes.
 */
package com.global.seller.center.products.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.globalui.base.view.SortGroup;
import com.global.seller.center.globalui.tabs.KWTabLayout;
import com.global.seller.center.products.PendingSortUpdateTabHost;
import com.global.seller.center.products.PendingUpdateTabHost;
import com.global.seller.center.products.TabLayoutHost;
import com.global.seller.center.products.TabProductDataObservable;
import com.global.seller.center.products.TabProductDataObserver;
import com.global.seller.center.products.adapter.ProductPagerAdapter;
import com.global.seller.center.products.beans.ShowSort;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.databinding.ProductsFragmentProductTabBinding;
import com.global.seller.center.products.viewmodel.ProductTabFragmentViewModel;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import shared.app.core.base.products.track.ProductTracker;
import shared.app.core.base.ui.drawable.TabDividerDrawable;
import shared.app.core.base.ui.util.PagerFragments;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 商品列表（包含子标签），有子标签的时候需要使用ProductTabFragment加载商品列表。
 */
public class ProductTabFragment extends BaseProductFragment
    implements SortGroup.OnSortChangeListener, TabProductDataObservable,
    PendingSortUpdateTabHost, TabLayoutHost {

  /**
   * Argument key for the sub-tab that should open first.
   */
  private static final String selectedPositionKey = "key_selected_position";
  private ProductsFragmentProductTabBinding binding;
  /**
   * Sub-tab to show on the first view creation; -1 means none.
   */
  private int selectedPosition;
  private ProductTabFragmentViewModel viewModel;

  public static ProductTabFragment newInstance(TabItem.DataSource tab, int selectedPosition) {
    Bundle args = new Bundle();
    BaseProductFragment.putTab(args, tab);
    args.putInt(selectedPositionKey, selectedPosition);

    ProductTabFragment fragment = new ProductTabFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * A child reads this after needUpdateSort returned true. It returns null when no sort was
   * recorded.
   */
  @Override
  public TabItem.Param getCurrentSort() {
    ShowSort showSort = viewModel.getCurrentSort();
    return showSort == null ? null : showSort.currentParams();
  }

  @Override
  public void restoreTab(@NonNull Bundle tabArgs, @Nullable Bundle savedInstanceState) {
    super.restoreTab(tabArgs, savedInstanceState);

    // After a restore, the ViewPager's saved page takes over, so the argument is ignored.
    if (savedInstanceState != null) {
      selectedPosition = -1;
    } else {
      selectedPosition = tabArgs.getInt(selectedPositionKey, -1);
    }

    viewModel = getViewModel(ProductTabFragmentViewModel.class);
  }

  @Override
  public void hideLoading() {
    super.hideLoading();

    if (binding != null) {
      binding.sortLayout.setUserSelectEnabled(true);
    }
  }

  @Override
  public boolean needUpdateSort(TabItem.DataSource currentTab) {
    // removeSelectedTab both tests and clears the pending mark, so a pending sort is reported only
    // once per sub-tab.
    boolean removed = viewModel.removeSelectedTab(currentTab);
    if (removed) {
      // 传递给父页面
      FragmentActivity activity = getActivity();
      // The activity's pending entry for this tab is dropped too, because ProductFragment skips
      // its activity check when this method returns true and reloads anyway.
      if (activity instanceof PendingUpdateTabHost) {
        ((PendingUpdateTabHost) activity).removePendingUpdateTab(currentTab);
      }
    }
    return removed;
  }

  @Override
  public void notifyAllTabProductDataChanged(TabItem.DataSource excludeTab) {
    // Notifies every sub-tab whose name differs from excludeTab's, or all of them when excludeTab
    // is null. Live children refresh themselves, and the others are recorded in the activity. For
    // example, with sub-tabs A, B and C, B excluded and only A loaded, A refreshes and C is
    // recorded.
    for (int i = 0; i < currentTab.subTab.size(); i++) {
      TabItem.DataSource dataSource = currentTab.subTab.get(i);

      if (excludeTab == null || !Objects.equals(dataSource.name, excludeTab.name)) {

        Fragment fragment = binding == null ? null : PagerFragments.getFragment(binding.viewPager,
            getChildFragmentManager(), i);

        if (fragment instanceof TabProductDataObserver) {
          ((TabProductDataObserver) fragment).onTabProductDataChanged();

        } else {
          // 传递给父页面
          FragmentActivity activity = getActivity();
          if (activity instanceof PendingUpdateTabHost) {
            ((PendingUpdateTabHost) activity).addPendingUpdateTab(dataSource);
          }
        }
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    binding = ProductsFragmentProductTabBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    binding = null;
  }

  @Override
  public void onSortChanged(SortGroup group, SortGroup.SortData sortData, int position) {
    ShowSort showSort = (ShowSort) sortData;
    // The sort is tracked once here, then forwarded with needTrack false. The sort bar stays
    // disabled until hideLoading re-enables it.
    ProductTracker.trackSort(getContext(), currentTab.name, showSort.name);

    binding.sortLayout.setUserSelectEnabled(false);
    for (int i = 0; i < currentTab.subTab.size(); i++) {
      Fragment fragment = PagerFragments.getFragment(binding.viewPager, getChildFragmentManager(), i);
      if (fragment instanceof SortHost) {
        ((SortHost) fragment).onSortChanged(group, sortData, position, false);

      } else {
        // 子页面尚未创建时，记录待更新的排序
        TabItem.DataSource tab = currentTab.subTab.get(i);
        // Children that do not exist yet get the sort later. The view model keeps the latest sort
        // and the set of sub-tabs still owing it, which needUpdateSort and getCurrentSort read.
        viewModel.setCurrentSort(showSort);
        viewModel.addSelectedTab(tab);
      }
    }
  }

  @Override
  public void onTabCountChanges(Map<String, Integer> changedTabCounts) {
    // super sees the full map first. Each sub-tab's entry is then removed as it is applied, and
    // that sub-tab's fragment gets the remaining map. For example, with sub-tabs A and B and the
    // map {A:3, B:5, X:1}, A's fragment gets {B:5, X:1}, B's gets {X:1}, and the tabs show 3 and
    // 5.
    super.onTabCountChanges(changedTabCounts);

    if (currentTab == null || currentTab.subTab == null || currentTab.subTab.isEmpty()) {
      return;
    }

    boolean changed = false;
    for (int i = 0; i < currentTab.subTab.size(); i++) {
      TabItem.DataSource subTab = currentTab.subTab.get(i);

      Integer newCount = changedTabCounts.remove(subTab.name);
      if (newCount != null) {

        Fragment fragment = binding == null ? null
            : PagerFragments.getFragment(binding.viewPager, getChildFragmentManager(), i);
        if (fragment instanceof TabObserver){
          ((TabObserver) fragment).onTabCountChanges(changedTabCounts);
        }

        subTab.count = newCount;
        changed = true;
      }
    }

    // Tab labels are rebuilt only when some count changed and the view exists.
    if (binding != null && changed) {
      updateTabs();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Keeps up to two pages on each side alive, so more sub-tab fragments exist to take direct
    // sort and data notifications.
    binding.viewPager.setOffscreenPageLimit(2);
    binding.viewPager.setAdapter(new ProductPagerAdapter(
        this, currentTab.subTab, true, hasSearchHost()));

    // Position 0 is already the default page, so only a later page needs setting. Resetting to -1
    // keeps a recreated view from jumping back.
    if (selectedPosition > 0) {
      binding.viewPager.setCurrentItem(selectedPosition, false);
      selectedPosition = -1;
    }

    binding.tabLayout.setTabDividerDrawable(new TabDividerDrawable(DisplayUtils.dpToPx(12), 1));
    binding.tabLayout.setTabConfigurationListener(new KWTabLayout.OnTabConfigurationListener() {
      @Override
      public void onConfigureTab(@NonNull KWTabLayout.Tab tab, int position) {
        // Binding the DataSource as the tab's source lets the click listener cast it back for
        // tracking.
        tab.bindSource(currentTab.subTab.get(position));
      }
    });
    binding.tabLayout.setupWithViewPager2(binding.viewPager);

    binding.tabLayout.addOnTabClickListener(new KWTabLayout.OnTabClickListener() {
      @Override
      public void onTabClick(KWTabLayout.Tab tab) {
        TabItem.DataSource dataSource = (TabItem.DataSource) tab.getSource();
        ProductTracker.trackTabClick(getContext(), dataSource.name);
      }
    });

    // 排序渠道以及设置监听
    binding.sortLayout.setupSortData(currentTab.getNewShowSorts());
    // Same sort bar setup as ProductFragment: hidden when the tab has no sorts.
    binding.sortLayout.setOnSortChangeListener(this);
    if (binding.sortLayout.getTabCount() == 0) {
      binding.sortLayout.setVisibility(View.GONE);
    } else {
      binding.sortLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void updateTabs() {
    // Needs a live view; onTabCountChanges calls this only when binding is set.
    binding.tabLayout.updateTabs();
  }
}
