/*
 * Shows the store-management plugins as a three-column grid that does not scroll on its own and is
 * sized to fit its rows. Items arrive either from the widget entity in bindData or from the
 * presenter after a network reply. Both paths go through updateView, which drops hidden items,
 * pads the last row, hands the list to the adapter and resizes the RecyclerView. A skin listener
 * registered in onCreateView swaps between the default and the "99" icon sets and title styles.
 * The adapter, recyclerView and rootView2 are created in createContentView, and the listener and
 * updateView rely on them.
 */
package com.global.seller.center.home.widgets.store_management;

import skin.SkinCode;
import skin.SkinListener;
import skin.SkinManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.home.widgets.dashboard.PluginGridLayoutManager;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedSpanSizeLookup;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理商店的模块
 * 包含商品信息管理 订单管理等
 */
public class StoreManagementWidget extends BaseWidget implements StoreManagementContract.View, IHumanView {
    
    public static final String TAG = StoreManagementWidget.class.getSimpleName();
    public RecyclerView recyclerView;
    public PluginAdapter adapter;
    /**
     * Count of visible items, not including the padding cells; updateHeight computes the rows from
     * it.
     */
    public int itemCount =0;
    /**
     * Starts at 80 but is replaced by the pixel dimension in createContentView and in both skin
     * callbacks.
     */
    public int itemHeight = 80;
    public View rootView2;

    
    public StoreManagementWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "StoreManagementWidget",widgetClickListener);
        this.presenter = new StoreManagementPresenter(this);
    }
    
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.gridblock_item_height);
        rootView2 = inflater.inflate(R.layout.home_store_management_layout, container, false);
        rootView = rootView2;
        recyclerView = (RecyclerView) rootView2.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Keeps no detached cells in the view cache, so each cell that reappears goes through
        // onBindItemViewHolder again with the current icon map.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(-3, 0);
        adapter = new PluginAdapter(context,clickListener);
        adapter.setIconMap(buildIconMap(false));
        // The three spans match the column count of 3 used by updateHeight and by the padding in
        // updateView.
        final PluginGridLayoutManager layoutManager = new PluginGridLayoutManager(context,3);
        layoutManager.setCanVerticalScroll(false);
        // Lets the sectioned adapter decide the span of each position, including the header.
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return rootView2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        super.onCreateView(inflater, container);
        // Both callbacks reread itemHeight, resize the grid, restyle the header and swap icon
        // sets, then call notifyDataSetChanged so the new map and title style reach every bound
        // cell.
        SkinManager.getInstance().register(SkinCode.plugin,new SkinListener(){

            @Override
            public void onEnable() {
                itemHeight = context.getResources().getDimensionPixelSize(R.dimen.gridblock_item_height);
                updateHeight();
                adapter.setLargeTitle(true);
                adapter.setIconMap(buildIconMap(true));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDisable() {
                itemHeight = context.getResources().getDimensionPixelSize(R.dimen.gridblock_item_height);
                updateHeight();
                adapter.setLargeTitle(false);
                adapter.setIconMap(buildIconMap(false));
                adapter.notifyDataSetChanged();
            }
        });
        return rootView2;
    }



    
    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");
        // A null result list makes updateView hide the grid.
        PluginData pluginData = JSON.parseObject(widgetEntity.data.model.toString(), PluginData.class);
        updateView(pluginData.result);
    }

    @Override
    public void onNetworkTaskFinished() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onNetworkTaskFinished()");
        if(networkTaskListener!=null){
            networkTaskListener.onNetworkTaskFinished();
        }
    }

    /**
     * Both branches map the same twelve app-key strings, and skin99 picks the "_99" drawables.
     * Keys not in the map fall back in GridItemViewHolder to the item's icon URL, or to no image.
     */
    public ArrayMap<String,Integer> buildIconMap(boolean skin99){
        ArrayMap<String, Integer> iconMap = new ArrayMap<>(10);
        if(skin99){
            iconMap.put("100001", R.drawable.ic_products_99);
            iconMap.put("100002", R.drawable.ic_products_99);
            iconMap.put("100003", R.drawable.ic_orders_99);
            iconMap.put("100004", R.drawable.ic_dashboard_99);
            iconMap.put("100005", R.drawable.ic_addproduct_99);
            iconMap.put("100006", R.drawable.ic_advisor_99);
            iconMap.put("100007", R.drawable.ic_campaign_99);
            iconMap.put("100008", R.drawable.ic_voucher_99);
            iconMap.put("100009", R.drawable.ic_bestshown_99);
            iconMap.put("100010", R.drawable.ic_mydeals_99);
            iconMap.put("100012", R.drawable.ic_feed_99);
            iconMap.put("100013", R.drawable.ic_review_99);
        }else{
            iconMap.put("100001", R.drawable.ic_plugin_sellerapp);
            iconMap.put("100002", R.drawable.ic_plugin_products);
            iconMap.put("100003", R.drawable.ic_plugin_orders);
            iconMap.put("100004", R.drawable.ic_plugin_dashboard);
            iconMap.put("100005", R.drawable.ic_plugin_addproduct);
            iconMap.put("100006", R.drawable.ic_plugin_advisor);
            iconMap.put("100007", R.drawable.ic_plugin_campaign);
            iconMap.put("100008", R.drawable.ic_plugin_voucher);
            iconMap.put("100009", R.drawable.ic_plugin_seller_picks);
            iconMap.put("100010", R.drawable.ic_plugin_deals);
            iconMap.put("100012", R.drawable.ic_feed);
            iconMap.put("100013", R.drawable.ic_review);
        }

        return iconMap;
    }

    /**
     * 更新高度
     */
    @Override
    public int updateHeight(){
        // Nothing is resized until a non-empty list has been shown, and the return value is always
        // 0.
        if(itemCount<=0){
            return 0;
        }
        if(recyclerView!=null && recyclerView.getVisibility()==View.VISIBLE){
            int col = 3;
            // Ceiling division: 7 items give 2 + 1 = 3 rows, so the height is 3 item heights plus
            // 3 top margins plus 40dp.
            int row = itemCount/col + (itemCount%col==0?0:1);
            int pmlTop = context.getResources().getDimensionPixelSize(R.dimen.gridblock_item_margin_top);
            int totalHeight = row*itemHeight + row * pmlTop+ DisplayUtils.dpToPxInt(40);
            // Only the height is set; if there is no layout params object, the size stays
            // unchanged.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            if(lp!=null){
                lp.height=totalHeight;
                recyclerView.setLayoutParams(lp);
            }
        }
        return 0;
    }

    @Override
    public void updateView(List<PluginData.PluginItemData> pluginDatas) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "showView()");
        try {
            if(pluginDatas !=null){
                List<PluginData.PluginItemData> listShow = new ArrayList<>();
                for (int i = 0; i < pluginDatas.size(); i++) {
                    PluginData.PluginItemData pluginData = pluginDatas.get(i);
                    // Substring test on tags: any item whose tags contain "hidden" is left out,
                    // and items with null tags count as visible.
                    if (pluginData.tags == null || !pluginData.tags.contains("hidden")) {
                        listShow.add(pluginData);
                    }
                }
                itemCount = listShow.size();
                // Pads with empty items to a multiple of 3 so the last row is full: 7 visible
                // items get 2 added, giving 9 cells, while itemCount stays 7.
                if(itemCount%3>0){
                    int dif =3- itemCount%3;
                    for(int i=0;i<dif;i++){
                        listShow.add(new PluginData.PluginItemData());
                    }
                }
                adapter.setData(listShow);
                recyclerView.setVisibility(View.VISIBLE);
                updateHeight();
            }else{
                // A null list hides the grid but keeps itemCount and the adapter's old items.
                recyclerView.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // Exceptions from filtering, binding or resizing are logged and dropped, and any steps
            // completed before the failure stay applied.
            LogHelper.error(TAG,e);
        }
    }
}
