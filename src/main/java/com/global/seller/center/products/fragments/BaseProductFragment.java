/*
 * Base for product tab fragments. Each instance keeps its currentTab, restored from arguments or
 * saved state in onCreate, and exposes it through TabProvider. It builds activity-scoped ViewModel
 * keys from the chain of tabs across itself and its TabProvider ancestors. Fragments with the same
 * chain and class therefore share one ViewModel, and different chains get separate ones. It also
 * passes data-change and tab-count requests to the activity when the activity implements the
 * matching interface. Search parameters are forwarded to subclasses that implement
 * SearchParamsObserver.
 */
package com.global.seller.center.products.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.products.SearchHost;
import com.global.seller.center.products.TabCountObservable;
import com.global.seller.center.products.TabProductDataObservable;
import com.global.seller.center.products.beans.SearchParams;
import com.global.seller.center.products.beans.TabItem.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseProductFragment extends AbsBaseFragment implements TabProvider, TabObserver {
    /**
     * buildTabKey writes this same text as a literal, so the two must change together.
     */
    private static final String DEFAULT_KEY_PREFIX = "com.global.seller.center.products.fragments.DefaultKey";
    /**
     * putTab, restoreTab and onSaveInstanceState use the literal "key_tab", which must stay equal
     * to this value.
     */
    public static final String KEY_TAB = "key_tab";
    public DataSource currentTab;

    /**
     * Key is the prefix, ".name" for each tab, then ":" and the class's canonical name. For
     * example, innermostFirst=true with [child, parent] gives "...DefaultKey.parent.child:com.x.Vm". A null or
     * empty list gives "...DefaultKey:com.x.Vm". Classes with no canonical name throw.
     */
    public static String buildTabKey(boolean innermostFirst, Class<?> cls, List<DataSource> list) {
        String canonicalName = cls.getCanonicalName();
        if (canonicalName != null) {
            StringBuilder append = new StringBuilder("com.global.seller.center.products.fragments.DefaultKey");
            if (list != null) {
                if (innermostFirst) {
                    // Reversed because buildViewModelKey collects innermost first. Both it and
                    // obtainViewModelForTabs (outermost first, innermostFirst=false) then produce the same key
                    // for the same tab chain.
                    for (int size = list.size() - 1; size >= 0; size--) {
                        DataSource item = list.get(size);
                        StringBuilder sb = new StringBuilder();
                        sb.append(".");
                        sb.append(item.name);
                        append.append(sb.toString());
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        DataSource item = list.get(i);
                        StringBuilder sb = new StringBuilder();
                        sb.append(".");
                        sb.append(item.name);
                        append.append(sb.toString());
                    }
                }
            }
            // The class name always comes last, so the same tab chain yields different keys for
            // different ViewModel classes.
            append.append(":" + canonicalName);
            return append.toString();
        }
        // getCanonicalName returns null for local and anonymous classes, which cannot form a key.
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    public static <T extends ViewModel> T obtainViewModel(androidx.fragment.app.FragmentActivity fragmentActivity, String key, @NonNull Class<T> cls) {
        if (fragmentActivity != null) {
            // ViewModelProvider returns the existing instance for an existing key in this
            // activity's store, which lets fragments share ViewModels.
            return new ViewModelProvider(fragmentActivity).get(key, cls);
        }
        // A fragment with no activity gets null, so callers must handle a null ViewModel.
        return null;
    }

    /**
     * The list must be ordered outermost first to match keys built by buildViewModelKey.
     */
    public static <T extends ViewModel> T obtainViewModelForTabs(androidx.fragment.app.FragmentActivity fragmentActivity, List<DataSource> list, @NonNull Class<T> cls) {
        return obtainViewModel(fragmentActivity, buildTabKey(false, cls, list), cls);
    }

    public static void putTab(Bundle bundle, DataSource dataSource) {
        bundle.putParcelable("key_tab", dataSource);
    }

    public DataSource getParentTab() {
        // Only the direct parent is checked. buildViewModelKey walks every ancestor instead.
        androidx.fragment.app.Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabProvider) {
            return ((TabProvider) parentFragment).provideTab();
        }
        return null;
    }

    public <T extends ViewModel> T getViewModel(@NonNull Class<T> cls) {
        // Passes no extra tab, so the key covers only currentTab and the ancestor tabs.
        return getViewModelByKey(buildViewModelKey(cls, null), cls);
    }

    public <T extends ViewModel> T getViewModelByKey(String key, @NonNull Class<T> cls) {
        return obtainViewModel(getActivity(), key, cls);
    }

    /**
     * Collects the extra tab, then currentTab, then each ancestor TabProvider's tab, skipping
     * nulls. With currentTab "draft" under a parent tab "all", the list [draft, all] becomes
     * "...DefaultKey.all.draft:" plus the class name.
     */
    public String buildViewModelKey(Class<?> cls, DataSource dataSource) {
        ArrayList arrayList = new ArrayList();
        if (dataSource != null) {
            arrayList.add(dataSource);
        }
        if (this.currentTab != null) {
            arrayList.add(this.currentTab);
        }
        for (androidx.fragment.app.Fragment fragment = getParentFragment(); fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment instanceof TabProvider) {
                DataSource provideTab = ((TabProvider) fragment).provideTab();
                if (provideTab != null) {
                    arrayList.add(provideTab);
                }
            }
        }
        return buildTabKey(true, cls, arrayList);
    }

    public void restoreTab(Bundle tabArgs, Bundle savedInstanceState) {
        // Saved state wins over arguments, so in-place changes such as updated counts survive
        // recreation. A saved null tab also wins, leaving currentTab null.
        if (savedInstanceState != null) {
            this.currentTab = (DataSource) savedInstanceState.getParcelable("key_tab");
        } else if (tabArgs != null) {
            this.currentTab = (DataSource) tabArgs.getParcelable("key_tab");
        }
    }

    public boolean hasSearchHost() {
        return getActivity() instanceof SearchHost;
    }

    public void notifyTabProductDataChanged() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof TabProductDataObservable) {
            ((TabProductDataObservable) activity).notifyAllTabProductDataChanged(this.currentTab);
        }
    }

    public void notifyTabCountDefault() {
        // Uses a fixed delay of 1000.
        notifyTabCountUpdateDelayed(1000);
    }

    public void notifyTabCountUpdateDelayed(long delay) {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof TabCountObservable) {
            ((TabCountObservable) activity).notifyTabCountUpdate(delay);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored in onCreate so currentTab is set before views are created and before any
        // ViewModel key is built.
        restoreTab(getArguments(), savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_tab", this.currentTab);
    }

    @Override
    public void onTabCountChanges(Map<String, Integer> map) {
        // Removes this tab's entry from the caller's map, so the map must be mutable and later
        // readers will not see that entry. The count is written into the shared DataSource object.
        Integer remove = this.currentTab != null ? map.remove(this.currentTab.name) : null;
        if (remove != null && this.currentTab != null) {
            this.currentTab.count = remove;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Tied to the view lifecycle, so the observer stops when the view is destroyed. Subclasses
        // receive changes only if they implement SearchParamsObserver.
        if (activity instanceof SearchHost) {
            ((SearchHost) activity).observe(getViewLifecycleOwner(), new Observer<com.global.seller.center.products.beans.SearchParams>() {
                @Override
                public void onChanged(SearchParams searchParams) {
                    BaseProductFragment baseProductFragment = BaseProductFragment.this;
                    if (baseProductFragment instanceof SearchParamsObserver) {
                        ((SearchParamsObserver) baseProductFragment).onSearchParamsChanged(searchParams);
                    }
                }
            });
        }
    }

    @Override
    public DataSource provideTab() {
        return this.currentTab;
    }
}
