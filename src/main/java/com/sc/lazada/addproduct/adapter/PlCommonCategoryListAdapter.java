/*
 * Expandable list of categories where each row can open a three-column grid of its sub categories.
 * onBindItem collapses an open row. Otherwise it requests the row's sub categories from the
 * category service and, once they arrive, stores them on the Category and marks it open. The
 * Category's clicked flag is the open state and subList holds the loaded children; convertItem
 * rebuilds the grid from them each time the row is drawn.
 */
package com.sc.lazada.addproduct.adapter;

import io.reactivex.Observable;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.sc.lazada.addproduct.AddProductUtil;
import com.sc.lazada.addproduct.bean.Category;

import common.app.main.base.AppResources;
import common.app.main.base.parser.ResponseParser;
import common.middleware.core.base.kit.network.request.builder.RequestBuilder;


import java.util.ArrayList;
import java.util.HashMap;

public class PlCommonCategoryListAdapter extends AbsListAdapter<Category> {
    public PlCommonCategoryListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.item_common_category_list;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @SuppressLint({"NotifyDataSetChanged", "CheckResult"})
    @Override
    public void onBindItem(BaseViewHolder holder, Category data) {
        super.onBindItem(holder, data);

        if(data.clicked){
            data.clicked = false;
            notifyItemChanged(holder.getBindPosition());
            return;
        }

        // The request asks for the category cascade of this id, in the app's current locale.
        HashMap params = new HashMap<>();
        params.put("categoryId", data.id +"");
        params.put("optType", "queryCategoryCascade");
        params.put("_lang", AddProductUtil.getLocaleCode());

        // load the sub categories on the io scheduler and deliver them on the main thread
        Observable.create(new RequestBuilder<ArrayList<Category>>()
            .setParser(new ResponseParser())
            .setApiName("mtop.global.merchant.mobile.product.publish.categoryopts")
            .setParams(params)
            .setAuthRequired(true)
            .setNeedEcode(true).build())
            .subscribeOn(SchedulerProvider.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(subList -> onSubListLoaded(data, holder, subList),
                throwable -> Log.d("error", "clickItem: " + throwable.getMessage()));
    }

    /**
     * Runs on the main thread. Because fetches start only from a closed row, flipping clicked
     * normally opens it, and the refresh by position redraws the row through convertItem with the
     * new children.
     */
    private void onSubListLoaded(Category data, BaseViewHolder holder, ArrayList subList) throws Exception {
        data.clicked = !data.clicked;
        data.subList = subList;
        notifyItemChanged(holder.getBindPosition());
    }

    @Override
    public void convertItem(BaseViewHolder holder, Category data) {
        holder.setText2(AppResources.Id.item_category_title, data.name);

        // The grid gets a new layout manager and adapter on each bind. Its own vertical scrolling
        // is turned off so it does not scroll inside the outer list.
        RecyclerView subList = (RecyclerView)holder.findView(AppResources.Id.item_category_sub_items);
        subList.setLayoutManager(new GridLayoutManager(context,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        AbsListAdapter<Category> subListAdapter = new PlCommonCategorySubListAdapter(context);
        subList.setAdapter(subListAdapter);

        if(data.clicked){
            holder.setImageResource2(AppResources.Id.item_category_arrow, AppResources.Drawable.category_arrow_up);
            holder.setVisible(AppResources.Id.item_category_sub_items, true);
        }else{
            holder.setImageResource2(AppResources.Id.item_category_arrow, AppResources.Drawable.category_arrow_down);
            holder.setVisible(AppResources.Id.item_category_sub_items, false);
        }

        // Until children have been loaded, the grid adapter stays empty.
        if(data.subList != null){
            subListAdapter.setData2(data.subList);
        }
    }
}
