/*
 * Shows the wrapper approach: a plain RecyclerView adapter that also implements
 * ICommonDxDataProvider is handed, with a context and an engine, to LazCommonDxAdapterWrapper.
 * MyAdapter keeps its items in mComponents, serves them by position through getDataByPosition, and
 * maps each item's module to a view type. MyDataBean reads its template and its template data out
 * of a single JSON object. test builds the adapter, wraps it, and then asks the wrapper for its
 * inner adapter.
 */
package com.zalnotra.android.dinamicx.adapter.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamicx.adapter.LazCommonDxAdapterWrapper;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.dinamicx.entity.ICommonDxBean;
import com.zalnotra.android.dinamicx.entity.ICommonDxDataProvider;
import com.taobao.android.dinamicx.n0_2;

import java.util.ArrayList;
import java.util.List;

public class TestDxAdapterWrapper {

    public static class MyDataBean implements ICommonDxBean {

        private String id;
        private String userName;
        private String userId;
        private String module;

        // templateData
        // template
        private JSONObject data;

        @Override
        public boolean isDinamicComponent() {
            // The "template" key must hold a non-null value for the item to count as dynamic, and
            // data must be set first or a NullPointerException is thrown.
            return data.get("template") != null;
        }

        @Override
        public CommonDxTemplate getDinamicTemplate() {
            // The same "template" entry is converted by fastjson into a CommonDxTemplate.
            return data.getObject("template", CommonDxTemplate.class);
        }

        @Override
        public JSONObject getDinamicJSONData() {
            // Template data lives under its own "templateData" key, separate from the template.
            return data.getJSONObject("templateData");
        }

        @Override
        public String getId() {
            return id;
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindData(MyDataBean dataBean) { }
    }

    public static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> implements ICommonDxDataProvider {

        /**
         * getItemCount, getItemViewType, binding and the provider lookup all read this one list.
         */
        public List<MyDataBean> mComponents = new ArrayList<>();

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: module "A" maps to view type 1, "B" to 2, and anything else, a null module
            // included, to 0.
            MyDataBean item = getDataByPosition(position);
            if (item != null) {
                if ("A".equals(item.module)) {
                    return 1;
                } else if ("B".equals(item.module)) {
                    return 2;
                }
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return mComponents.size();
        }

        public void setData(List<MyDataBean> list) {
            // Clearing first means a null list leaves the adapter empty and still
            // notifies the change.
            mComponents.clear();
            if (list == null) {
                notifyDataSetChanged();
                return;
            }
            if (list != null && !list.isEmpty()) {
                mComponents.addAll(list);
            }
            // Old items were already cleared, so an empty list leaves the adapter empty; a
            // non-empty one is copied in by reference before a single full refresh.
            notifyDataSetChanged();
        }

        @Override
        public MyDataBean getDataByPosition(int position) {
            // This one lookup serves binding, view types and the ICommonDxDataProvider contract; a
            // position outside mComponents throws an IndexOutOfBoundsException.
            return mComponents.get(position);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Each bind looks the item up again by position, so it follows the list most recently
            // set.
            holder.bindData(getDataByPosition(position));
        }
    }


    public void test(@NonNull Context context, @NonNull n0_2 dxEngine) {
        MyAdapter myAdapter = new MyAdapter();

        // The same MyAdapter instance is passed as both the third and the fourth argument, because
        // it is both a RecyclerView adapter and an ICommonDxDataProvider.
        LazCommonDxAdapterWrapper adapterWrapper = new LazCommonDxAdapterWrapper<>(context, dxEngine, myAdapter, myAdapter);

        adapterWrapper.getInnerAdapter();
    }

}
