/*
 * Drills down through location levels in a list, keeping selectionPath as the chain of chosen
 * entries from the top level down, and hands that chain back to the caller under "data" once a
 * level comes back empty. onCreate seeds the path from one of three sources: an AddressQueryInfo
 * giving two to five levels, a caller-supplied list with a preselected entry, or a default region.
 * Tapping an item replaces or extends the deepest entry and loads that entry's children through
 * loadLocations. Back drops the deepest entry and reloads the level above it. firstLoad and
 * grandparentId let the very first load fall back one level when the deepest seeded level has
 * nothing under it.
 */
package com.sc.lazada.me.warehouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.sc.lazada.me.warehouse.adapter.AddressRCodeAdapter;
import com.sc.lazada.me.warehouse.adapter.OnRecyclerViewItemClickListener;
import com.sc.lazada.me.warehouse.bean.AddressQueryInfo;
import com.sc.lazada.me.warehouse.bean.RCodeInfo;
import com.sc.lazada.me.warehouse.utils.WarehouseNetUtils;
import com.sc.lazada.me.warehouse.utils.WarehouseUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick an address level by level.
 */
public class AddressTreeActivity extends AbsBaseActivity {
    public TitleBar titleBar;
    public MultipleStatusView statusView;
    public RecyclerView recyclerView;
    public AddressRCodeAdapter adapter;
    /**
     * List passed in by the caller, or null; when non-null it blocks the first-load fallback in
     * loadLocations and lowers the back-step limit in onBackPressed.
     */
    public ArrayList<RCodeInfo> initialList;
    /**
     * True until the first response arrives in loadLocations; only while it is true can an empty
     * result trigger the one-level fallback.
     */
    public boolean firstLoad;
    /**
     * Set only when the query info seeds at least three entries, otherwise null; used as the
     * parent id of the fallback query.
     */
    public String grandparentId;
    /**
     * Ordered from the topmost level to the deepest chosen entry, and returned whole as the
     * result.
     */
    public ArrayList<RCodeInfo> selectionPath = new ArrayList<>(5);

    /**
     * Keys "data" and "list" match what onCreate reads back.
     */
    public static void newInstance(Activity activity, int requestCode, AddressQueryInfo queryInfo, ArrayList<RCodeInfo> initialList) {
        Intent intent = new Intent(activity, AddressTreeActivity.class);
        intent.putExtra("data", queryInfo);
        intent.putExtra("list", initialList);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_tree);
        setStatusBarTranslucent();
        initTitle();
        initView();
        AddressQueryInfo queryInfo = getIntent().getParcelableExtra("data");
        initialList = (ArrayList<RCodeInfo>) getIntent().getSerializableExtra("list");
        firstLoad = true;
        // Needs both a country-level id and a level-1 id; each deeper level is added only if its
        // label is non-empty and the level above it was added, so the path ends up with 2 to 5
        // entries.
        if (queryInfo != null && !TextUtils.isEmpty(queryInfo.getCountryLevelId()) && !TextUtils.isEmpty(queryInfo.getLocationLevel1())) {
            RCodeInfo root = new RCodeInfo();
            root.setNameLocal(queryInfo.getCountryLevelName());
            root.setLocationId(queryInfo.getCountryLevelId());
            root.setSelected(true);
            selectionPath.add(root);

            RCodeInfo region = new RCodeInfo();
            region.setNameLocal(queryInfo.getLocationLevel1Label());
            region.setLocationId(queryInfo.getLocationLevel1());
            region.setSelected(true);
            selectionPath.add(region);

            if (!TextUtils.isEmpty(queryInfo.getLocationLevel2Label())) {
                RCodeInfo province = new RCodeInfo();
                province.setNameLocal(queryInfo.getLocationLevel2Label());
                province.setLocationId(queryInfo.getLocationLevel2());
                province.setSelected(true);
                selectionPath.add(province);

                if (!TextUtils.isEmpty(queryInfo.getLocationLevel3Label())) {
                    RCodeInfo city = new RCodeInfo();
                    city.setNameLocal(queryInfo.getLocationLevel3Label());
                    city.setLocationId(queryInfo.getLocationLevel3());
                    city.setSelected(true);
                    selectionPath.add(city);

                    if (!TextUtils.isEmpty(queryInfo.getLocationLevel4Label())) {
                        RCodeInfo street = new RCodeInfo();
                        street.setNameLocal(queryInfo.getLocationLevel4Label());
                        street.setLocationId(queryInfo.getLocationLevel4());
                        street.setSelected(true);
                        selectionPath.add(street);
                    }
                }
            }

            // Safe because this branch always adds at least two entries; e.g. country, region,
            // province gives last = province id, parent = region id and grandparentId = country
            // id.
            String lastLocationId = selectionPath.get(selectionPath.size() - 1).getLocationId();
            String parentId = selectionPath.get(selectionPath.size() - 2).getLocationId();

            // for later query search
            if (selectionPath.size() >= 3) {
                grandparentId = selectionPath.get(selectionPath.size() - 3).getLocationId();
            }
            loadLocations(lastLocationId, parentId);

        } else if (initialList != null && !initialList.isEmpty()) {
            // previous selected content
            RCodeInfo selected = findSelected(initialList);
            if (selected != null) {
                selectionPath.add(selected);
            }
            // Shown without a network call; firstLoad stays true, but the non-null initialList
            // keeps the fallback from firing.
            adapter.setItems(initialList);
        } else {
            // default
            selectionPath.add(WarehouseUtils.createDefaultRegion());
            loadLocations("", WarehouseUtils.getCountryRegionCode());
        }
    }

    public final void loadLocations(final String locationId, final String parentId) {
        WarehouseNetUtils.queryRCodeInfoByLocation(statusView, locationId, parentId, new WarehouseNetUtils.LocationRCodeInfoListener() {
            @Override
            public void success(@NonNull List<RCodeInfo> list) {
                if (firstLoad && list.isEmpty() && initialList == null) {
                    // if no returned, query parent level, especially when init task
                    selectionPath.remove(selectionPath.size() - 1);
                    firstLoad = false;
                    loadLocations(parentId, grandparentId);
                } else {
                    firstLoad = false;
                    // if still no data in parent level or parent-parent level, just end this step
                    if (list.isEmpty()) {
                        returnResult();
                    } else {
                        adapter.setItems(list);
                    }
                }
            }
        });
    }

    public final RecyclerView.ItemDecoration createDivider(@DrawableRes int drawable) {
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(drawable));
        return decoration;
    }

    /**
     * Returns the first entry flagged selected, or null for an empty list or one with no flag.
     */
    public final RCodeInfo findSelected(@NonNull List<RCodeInfo> list) {
        for (RCodeInfo info : list) {
            if (info.isSelected()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Sends the path as it stands, which may have lost its deepest seeded entry through the
     * first-load fallback.
     */
    public final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("data", selectionPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void initTitle() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setDividerColor(getResources().getColor(R.color.lazada_profile_bg));

        titleBar.setBackActionDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_black));
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public final void initView() {
        statusView = (MultipleStatusView) findViewById(R.id.multiple_status_view);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new AddressRCodeAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(createDivider(R.drawable.inset_recyclerview_divider));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener<RCodeInfo>() {
            @Override
            public void onItemClick(View view, RCodeInfo info) {
                // If any shown item is flagged selected, the deepest path entry is taken to belong
                // to this list and is replaced instead of kept below the tap.
                boolean flag = false;
                for (RCodeInfo c : adapter.getItems()) {
                    if (c.isSelected()) {
                        flag = true;
                        break;
                    }
                }

                if (flag) {
                    // change last selected
                    selectionPath.remove(selectionPath.size() - 1);
                }
                // add current one
                selectionPath.add(info);
                // query next level
                loadLocations("", info.getLocationId());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The path size at or below which back closes the screen: two with no initial list, one
        // with one.
        int backSteps = 2;
        if (initialList != null) {
            backSteps = 1;
        }

        if (selectionPath.size() <= backSteps) {
            finish();
        } else if (selectionPath.size() == 2 && initialList != null) {
            // back to the initial list
            selectionPath.remove(selectionPath.size() - 1);
            adapter.setItems(initialList);
        } else {
            // Reached only with at least three entries, so after the removal both the deepest
            // entry and its parent still exist for the reload.
            selectionPath.remove(selectionPath.size() - 1);
            String lastLocationId = selectionPath.get(selectionPath.size() - 1).getLocationId();
            String parentId = selectionPath.get(selectionPath.size() - 2).getLocationId();
            loadLocations(lastLocationId, parentId);
        }
    }
}
