/*
 * Loads the product tab list for the all-products screen and publishes it through tabLiveData. The
 * first successful load stores the result as currentTab. Later calls with updateCount true keep
 * that same TabItem, write the new counts into it and publish a map of only the changed tabs
 * alongside it. The inherited loadingState drives the loading indicator, and disposables holds the
 * request.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.global.seller.center.middleware.net.mtop.gson.AbsCommonDataGsonMtopListener;
import com.global.seller.center.middleware.net.mtop.model.Data;
import com.global.seller.center.middleware.net.mtop.model.Extra;
import com.global.seller.center.products.beans.Response;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.beans.req.TabReq;
import com.global.seller.center.products.utils.ProductNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllProductActivityViewModel extends BaseProductViewModel {
    private TabItem currentTab;
    private final MutableLiveData<Response<TabItem>> tabLiveData = new MutableLiveData<>();
    /**
     * Set to true by the first successful load that returns at least one tab; it is only ever
     * assigned inside the not-yet-loaded check, so it never goes back to false.
     */
    private boolean tabLoaded = false;

    public AllProductActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public TabItem getCurrentTab() {
        return currentTab;
    }

    public void loadTabs(boolean showLoading, boolean updateCount) {
        // When tabs are already loaded and no loading is requested, no request is made, but
        // loadingState is still set to false so observers see loading end.
        if (!showLoading && tabLoaded) {
            loadingState.setValue(false);
            return;
        }
        // A count refresh (updateCount true) runs without showing loading.
        loadingState.setValue(!updateCount);
        TabReq tabReq = new TabReq();
        repository.getTabs(tabReq, new AbsCommonDataGsonMtopListener<TabItem>() {
            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String errMsg, @Nullable TabItem data, @Nullable Extra extra) {
                ProductNavigator.reportTabResult(true, retCode, retCode);
                if (!tabLoaded) {
                    tabLoaded = data != null && data.size() > 0;
                }
                Map<String, Integer> diffTabCounts = null;
                // Counts are merged into currentTab only when it exists and updateCount is set;
                // otherwise a non-null result replaces it. A null result still publishes the
                // existing currentTab unchanged.
                if (data != null && currentTab != null && updateCount) {
                    diffTabCounts = diffTabCounts(currentTab.getTabs(), data.getTabs());
                } else if (data != null) {
                    currentTab = data;
                }
                tabLiveData.setValue(Response.success(retCode, errMsg, currentTab, diffTabCounts));
            }

            @Override
            public void onError(boolean isSystemError, @Nullable String code, @Nullable String msg, @Nullable Data<Void, Extra> data) {
                ProductNavigator.reportTabResult(false, code, code);
                // A failed count refresh publishes nothing, so the tabs already shown stay in
                // place; only a full load reports the error.
                if (!updateCount) {
                    tabLiveData.setValue(Response.error(isSystemError, code, msg, null));
                }
            }
        }).addToComposite(disposables);
    }

    public LiveData<Response<TabItem>> observeTabs() {
        return tabLiveData;
    }


    /**
     * Copies new counts into the old tab objects in place and returns only what changed. New tabs
     * are indexed by name, and sub-tabs by parent name, a hyphen and sub-tab name: sub-tab live
     * under tab all becomes all-live. For example, if the old all has count 5 and the new all has
     * 7, the old all.count becomes 7 and the result gains all=7. A changed sub-tab is recorded
     * under its own name alone. Tabs missing from the new list keep their counts. If either list
     * is null or empty, the result is an empty map.
     */
    @NonNull
    public Map<String, Integer> diffTabCounts(List<TabItem.DataSource> oldTabs, List<TabItem.DataSource> newTabs) {
        Map<String, Integer> tabCounts = new ArrayMap<>();
        if (newTabs == null || newTabs.isEmpty() || oldTabs == null || oldTabs.isEmpty()) {
            return tabCounts;
        }
        Map<String, Integer> newTabCountMap = new HashMap<>();
        for (TabItem.DataSource data : newTabs) {
            newTabCountMap.put(data.name, data.count);
            if (data.subTab != null && !data.subTab.isEmpty()) {
                for (TabItem.DataSource subData : data.subTab) {
                    newTabCountMap.put(data.name + "-" + subData.name, subData.count);
                }
            }
        }

        for (TabItem.DataSource data : oldTabs) {
            Integer newCount = newTabCountMap.get(data.name);
            if (newCount != null && data.count != newCount) {
                data.count = newCount;
                tabCounts.put(data.name, newCount);
            }
            if (data.subTab != null && !data.subTab.isEmpty()) {
                for (TabItem.DataSource subData : data.subTab) {
                    newCount = newTabCountMap.get(data.name + "-" + subData.name);
                    if (newCount != null && subData.count != newCount) {
                        subData.count = newCount;
                        tabCounts.put(subData.name, newCount);
                    }
                }
            }
        }

        return tabCounts;
    }
}
