/*
 * Supplies one page fragment per tab for a ViewPager2 and also gives each tab its title. A
 * top-level tab that has sub-tabs gets a ProductTabFragment, which is told which sub-tab to open
 * first. When local drafts are enabled, a draft tab gets the local draft page; every other tab
 * gets a plain ProductFragment. The draft flag is read once at construction, and getPageTitle uses
 * it too, so a page and its title always agree for the life of the adapter.
 */
package com.global.seller.center.products.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.global.seller.center.globalui.tabs.PagerAdapter;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.draft.DraftConfig;
import com.global.seller.center.products.fragments.LocalDraftProductFragment;
import com.global.seller.center.products.fragments.ProductFragment;
import com.global.seller.center.products.fragments.ProductTabFragment;

import java.util.List;
import java.util.Locale;

public class ProductPagerAdapter extends FragmentStateAdapter implements PagerAdapter {

    private final List<TabItem.DataSource> tabs;
    private final boolean isSubTab;
    private final boolean isForSearch;
    private final boolean draftEnabled;
    /**
     * This is a one-shot preselection. It is cleared once a sub-tab matches it, so later fragment
     * re-creations do not force that sub-tab again. The Fragment-based constructor never sets it,
     * so it stays null there.
     */
    private String selectedTabName;

    /**
     * @param fragment    属于哪个Fragment
     * @param tabs        需要展示的数据
     * @param isSubTab    是否为子tab
     * @param isForSearch 是否用于搜索，为true时tab title不带数量
     */
    public ProductPagerAdapter(@NonNull Fragment fragment, List<TabItem.DataSource> tabs, boolean isSubTab,
                               boolean isForSearch) {
        super(fragment);
        this.tabs = tabs;
        this.isSubTab = isSubTab;
        // DraftConfig is checked only here. A config change after construction does not affect
        // this adapter.
        this.draftEnabled = !DraftConfig.isLocalDraftDisabled();
        this.isForSearch = isForSearch;
    }

    /**
     * @param fragmentActivity 属于哪个activity
     * @param tabs             需要展示的数据
     * @param isSubTab         是否为子tab
     * @param selectedTabName  默认选中的tab
     * @param isForSearch      是否用于搜索，为true时tab title不带数量
     */
    public ProductPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<TabItem.DataSource> tabs,
                               boolean isSubTab, String selectedTabName, boolean isForSearch) {
        super(fragmentActivity);
        this.tabs = tabs;
        this.isSubTab = isSubTab;
        this.draftEnabled = !DraftConfig.isLocalDraftDisabled();
        this.selectedTabName = selectedTabName;
        this.isForSearch = isForSearch;
    }

    public List<TabItem.DataSource> getTabs() {
        return tabs;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        TabItem.DataSource tabData = tabs.get(position);
        // Sub-tabs are only expanded on the top level. A sub-tab adapter (isSubTab true) always
        // falls through to a leaf fragment, even if its data carries a nested subTab list.
        if (!isSubTab && tabData.subTab != null && !tabData.subTab.isEmpty()) {
            //当前tab有subTab
            int selectedSubTabIndex = -1;
            // If no name is set, or no sub-tab name matches, -1 is passed on, leaving
            // ProductTabFragment to use its own default.
            if (!TextUtils.isEmpty(selectedTabName)) {
                for (int i = 0; i < tabData.subTab.size(); i++) {
                    TabItem.DataSource subTabData = tabData.subTab.get(i);
                    if (selectedTabName.equals(subTabData.name)) {
                        selectedSubTabIndex = i;
                        selectedTabName = null;
                        break;
                    }
                }
            }
            return ProductTabFragment.newInstance(tabData, selectedSubTabIndex);
        }
        //开启本地草稿功能时，草稿tab使用本地草稿页面
        if (draftEnabled && tabData.isDraft()) {
            return LocalDraftProductFragment.newInstance(tabData);
        } else {
            return ProductFragment.newInstance(tabData);
        }
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        TabItem.DataSource data = tabs.get(position);
        // Search tabs show the bare content with no count.
        if (isForSearch) {
            return data.content;
        }
        if (draftEnabled && data.isDraft()) {
            // A local draft tab shows just its content, without the count suffix.
            return String.format(Locale.getDefault(), "%s", data.content);
        }
        // For example, content "Active" with count 12 gives "Active(12)".
        return String.format(Locale.getDefault(), "%s(%d)", data.content, data.count);
    }
}
