/*
 * Shows one pager page per warehouse, and each page is a vertical list of the SKUs stocked in that
 * warehouse. updateData fills the ordered warehouse list and builds a map from warehouse code to
 * SKU rows, then refreshes the pager. getCount, getPageTitle and instantiateItem all read that
 * shared state by page position. instantiateItem looks up the page's rows by code and hands them
 * to a new QuickEditStockListAdapter on a fresh RecyclerView. That view is returned as the page
 * key, which isViewFromObject and destroyItem rely on.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.QuickEditStockSkuData;
import com.sc.lazada.addproduct.bean.QuickEditStockSkuViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description 根据仓库分页显示库存列表
 */
public class QuickEditStockPagerAdapter extends PagerAdapter {
    /**
     * Warehouse JSON objects in page order; page position indexes straight into this list, so it
     * must be filled by updateData before the pager asks for pages.
     */
    public final List<JSONObject> warehouses;
    /**
     * SKU rows keyed by "warehouseCode"; when updateData got no SKUs this map stays empty and
     * every page is given a null list.
     */
    public final Map<String, List<QuickEditStockSkuViewData>> skuListByWarehouse;

    public QuickEditStockPagerAdapter() {
        warehouses = new ArrayList<>();
        skuListByWarehouse = new HashMap<>();
    }

    /**
     * Both collections are cleared first. With null or empty warehouses they stay empty, and the
     * pager is still notified of the change. With empty skuData every page gets no list. A SKU is
     * listed under a warehouse only if it has multi-warehouse data and one of its entries carries
     * that warehouse's code.
     */
    public void updateData(List<JSONObject> warehouses, List<QuickEditStockSkuData> skuData) {
        this.warehouses.clear();
        skuListByWarehouse.clear();
        if (warehouses != null && !warehouses.isEmpty()) {
            this.warehouses.addAll(warehouses);
            if (skuData != null && !skuData.isEmpty()) {
                for (JSONObject warehouse : warehouses) {
                    String warehouseCode = warehouse.getString("warehouseCode");
                    // Built anew for each warehouse, so a SKU stocked in three warehouses yields
                    // three separate view-data objects, each bound to its own warehouse entry.
                    List<QuickEditStockSkuViewData> viewDataList = new ArrayList<>();
                    for (QuickEditStockSkuData sku : skuData) {
                        if (!sku.hasMultiWarehouse()){
                            continue;
                        }
                        QuickEditStockSkuViewData viewData = new QuickEditStockSkuViewData(sku);
                        viewData.campaigns = sku.campaigns;
                        // Takes the first entry whose code matches; if none matches, the warehouse
                        // field stays unset and the SKU is left off this page.
                        for (QuickEditStockSkuData.Warehouse skuWarehouse : sku.multiWarehouse.warehouse) {
                            if (TextUtils.equals(warehouseCode, skuWarehouse.warehouseCode)) {
                                viewData.warehouse = skuWarehouse;
                                break;
                            }
                        }
                        if (viewData.warehouse != null) {
                            viewDataList.add(viewData);
                        }
                    }
                    skuListByWarehouse.put(warehouseCode, viewDataList);
                }
            }
        }
        // Runs on empty input too, so the pager drops pages left over from earlier data.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the RecyclerView that instantiateItem added and returned, so removing it
        // undoes that add.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return warehouses.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        JSONObject warehouse = warehouses.get(position);
        String warehouseName = warehouse.getString("warehouseName");
        // getIntValue gives 0 for a missing key, which falls into the name-only branch; for
        // example, stock 12 gives "Name (12)" and stock 0 gives "Name".
        int totalStock = warehouse.getIntValue("totalStock");
        if (totalStock <= 0) {
            return warehouseName;
        } else {
            return warehouseName + " (" + totalStock + ")";
        }
    }

    /**
     * Every call builds a new full-size RecyclerView with its own adapter; the view is returned as
     * the key that isViewFromObject compares by identity.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(view);

        QuickEditStockListAdapter adapter = new QuickEditStockListAdapter();
        JSONObject warehouse = warehouses.get(position);
        String warehouseCode = warehouse.getString("warehouseCode");
        List<QuickEditStockSkuViewData> viewDataList = skuListByWarehouse.get(warehouseCode);
        adapter.setData(viewDataList);
        view.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
