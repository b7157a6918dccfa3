/*
 * Shows a list of data items grouped into sections and tracks which items the user added or
 * removed, then hands those choices back to the screen that opened it. A presenter loads the
 * groups and reports back through IAddDataView, while IAddDataUpdate's onStartNet and onEndNet
 * bracket each add or remove request. Each successful request toggles that item's URL in the
 * shared selection map. Leaving with Back turns the map's keys into the activity result.
 */
package com.global.seller.center.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.home.widgets.dashboard.sub.DataAdapter;
import com.global.seller.center.home.widgets.dashboard.sub.IAddDataUpdate;
import com.global.seller.center.home.widgets.dashboard.sub.IAddDataView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.CommonStatusLayout;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedSpanSizeLookup;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import app.seller.common.core.home.widgets.dashboard.adddata.AddDataPresenter;
import app.resources.ResourceIds;
import app.seller.common.core.base.ui.toast.ToastUtil;

import java.util.Iterator;
import java.util.List;

public class AddDataListActivity extends AbsBaseActivity implements IAddDataView<DataGroup>, IAddDataUpdate {

    private CoPullToRefreshView pullToRefreshView;

    private RecyclerView recyclerView;

    private CommonStatusLayout statusLayout;

    private DataAdapter adapter;

    private AddDataPresenter presenter;

    /**
     * Used as a set of URLs, with each value equal to its key; onEndNet toggles entries and
     * returnResult reads only the keys.
     */
    private ArrayMap<String, String> selectedItems = new ArrayMap<>();

    /**
     * Static accessor that lets the anonymous listeners in onCreate reach the presenter.
     */
    public static AddDataPresenter getPresenter(AddDataListActivity local_this) {
        return local_this.presenter;
    }

    /**
     * Sets RESULT_OK only when at least one URL is selected; with an empty map it finishes without
     * calling setResult, so the caller gets Android's default canceled result and no extra.
     */
    private void returnResult(){
        if (selectedItems.size() > 0) {
            Intent intent = new Intent();
            int count = 0;
            // Copies keys in the map's iteration order into an array sized to the map; for
            // example, two selected URLs fill urls[0] and urls[1].
            Iterator<String> set = selectedItems.keySet().iterator();
            String[] urls = new String[selectedItems.size()];
            while (set.hasNext()){
                urls[count] = set.next();
                count++;
            }
            intent.putExtra("adddata", urls);
            setResult(Activity.RESULT_OK, intent);
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so leaving by Back is what delivers the selection to
        // the caller.
        this.returnResult();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.layout.add_data_layout);
        CoTitleBar titleBar = (CoTitleBar) findViewById(ResourceIds.id.title_bar);
        titleBar.setTitle(getString(ResourceIds.string.lazada_workbench_adddata));
        this.setStatusBarTranslucent();
        pullToRefreshView = (CoPullToRefreshView) findViewById(ResourceIds.id.pull_notice_list);
        pullToRefreshView.setEnableHeader(true);
        // Only pull-down refresh is enabled, so onPullUp is left empty.
        pullToRefreshView.setEnableFooter(false);
        pullToRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                AddDataListActivity.getPresenter(AddDataListActivity.this).loadData();
            }

            @Override
            public void onPullUp() {

            }
        });
        recyclerView = (RecyclerView) findViewById(ResourceIds.id.recycler_view);
        adapter = new DataAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // One span, with SectionedSpanSizeLookup deciding each item's span from the sectioned
        // adapter.
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        statusLayout = (CommonStatusLayout) findViewById(ResourceIds.id.lyt_status);
        View.OnClickListener reloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows progress before reloading, because the first result callback hides it
                // again.
                showProgress();
                AddDataListActivity.getPresenter(AddDataListActivity.this).loadData();
            }
        };
        // Statuses 2 and 3 are the ones showView and showError set, so both of those screens offer
        // the same reload action.
        statusLayout.setStatusAction(2, getString(ResourceIds.string.lazada_message_refresh), reloadClickListener);
        statusLayout.setStatusAction(3, getString(ResourceIds.string.lazada_message_refresh), reloadClickListener);
        // Views and the adapter are set before the first load, since the result callbacks below
        // use them.
        presenter = new AddDataPresenter<>(this);
        showProgress();
        presenter.loadData();
    }

    @Override
    public void onEndNet(boolean success, String url) {
        // Skips a callback that arrives after the activity started finishing.
        if (isFinishing()) {
            return;
        }
        hideProgress();

        // On failure only the progress is hidden and the selection stays as it was. On success the
        // URL is toggled: the first success for a URL adds it and a second success removes it.
        if (success) {
            ToastUtil.showToast(this, getString(ResourceIds.string.lazada_dashboard_success));
            if (selectedItems.containsKey(url)) {
                selectedItems.remove(url);
            } else {
                selectedItems.put(url, url);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides progress when the screen leaves the foreground, even if a request is still
        // running.
        hideProgress();
    }

    @Override
    public void onStartNet() {
        if (isFinishing()) {
            return;
        }
        showProgress();
    }

    @Override
    public void showError(String s) {
        if (isFinishing()) {
            return;
        }
        this.hideProgress();
        // Ends any running pull-down animation, then swaps the list for status 3 with its reload
        // action.
        pullToRefreshView.setRefreshComplete("");
        statusLayout.setVisibility(View.VISIBLE);
        statusLayout.setStatus(3);
        pullToRefreshView.setVisibility(View.GONE);
    }

    @Override
    public void showView(List<DataGroup> list) {
        this.hideProgress();
        if (isFinishing()) {
            return;
        }
        pullToRefreshView.setRefreshComplete("");

        // Null and empty lists both show status 2 instead of the list; the adapter still receives
        // the list in both branches, including null.
        if (list == null || list.size() == 0) {
            pullToRefreshView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            statusLayout.setStatus(2);
        } else {
            pullToRefreshView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
        }
        adapter.setData(list);
    }
}
