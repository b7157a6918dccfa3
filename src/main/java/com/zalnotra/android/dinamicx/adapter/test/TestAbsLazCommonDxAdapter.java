/*
 * Shows how a list adapter built on AbstractLazCommonDxAdapter is filled and queried. MyDataBean
 * reads its template and its template data out of one JSON object, which lets each item report
 * whether it is a dynamic component. MyDxAdapter keeps its items in mComponents, maps each item's
 * module to a view type, and converts a CommonDxViewHolder into a MyDxViewHolder so it fits the
 * MyViewHolder type parameter. getItemCount, getDataByPosition and binding all read that one list,
 * so setData must have filled it before positions are queried.
 */
package com.zalnotra.android.dinamicx.adapter.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamicx.adapter.AbstractLazCommonDxAdapter;
import com.zalnotra.android.dinamicx.adapter.CommonDxViewHolder;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.dinamicx.entity.ICommonDxBean;
import com.taobao.android.dinamicx.n0_2;

import java.util.ArrayList;
import java.util.List;

public class TestAbsLazCommonDxAdapter {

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
            // An item counts as dynamic when its JSON holds a non-null "template" entry; data must
            // already be set, because a null data object throws a NullPointerException here.
            return data.get("template") != null;
        }

        @Override
        public CommonDxTemplate getDinamicTemplate() {
            // fastjson converts the same "template" entry that isDinamicComponent checks into a
            // CommonDxTemplate.
            return data.getObject("template", CommonDxTemplate.class);
        }

        @Override
        public JSONObject getDinamicJSONData() {
            // The nested "templateData" object is returned as is, separate from the template under
            // "template".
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

    public static class MyDxViewHolder extends MyViewHolder {
        public CommonDxViewHolder viewHolder;
        /**
         * The wrapped CommonDxViewHolder is kept so binding can be forwarded to it, and its
         * itemView becomes this holder's view.
         */
        public MyDxViewHolder(@NonNull CommonDxViewHolder viewHolder) {
            super(viewHolder.itemView);
            this.viewHolder = viewHolder;
        }

        /**
         * The argument is cast to JSONObject, so any other type throws a ClassCastException before
         * the wrapped holder is reached.
         */
        public void bindData(Object data) {
            viewHolder.bindData((JSONObject) data);
        }
    }

    public static class MyDxAdapter extends AbstractLazCommonDxAdapter<MyViewHolder, MyDataBean> {

        public MyDxAdapter(@NonNull Context context, @NonNull n0_2 dxEngine) {
            super(context, dxEngine);
        }

        /**
         * Item order in this list is the adapter's position order; setData replaces the whole
         * content.
         */
        public List<MyDataBean> mComponents = new ArrayList<>();

        @Override
        public int getInnerItemViewType(int position) {
            // Example: module "A" gives type 1, "B" gives type 2, and any other value, including a
            // null module, gives 0. The item lookup reads the list directly, so a position outside
            // the list throws instead of returning null.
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
            // Old items are dropped first, so a null list empties the adapter and notifies before
            // returning.
            mComponents.clear();
            if (list == null) {
                notifyDataSetChanged();
                return;
            }
            if (list != null && !list.isEmpty()) {
                mComponents.addAll(list);
            }
            // addAll copies the element references, so later changes to the caller's list do not
            // reach the adapter until setData is called again.
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder convertViewHolder(CommonDxViewHolder dxViewHolder) {
            // Each CommonDxViewHolder is wrapped in a new MyDxViewHolder, whose view is the
            // wrapped holder's itemView.
            return new MyDxViewHolder(dxViewHolder);
        }

        @Override
        public MyDataBean getDataByPosition(int position) {
            return mComponents.get(position);
        }

        @Override
        public MyViewHolder onInnerCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onInnerBindViewHolder(MyViewHolder holder, int position) {
            // The item is looked up by position on every bind, so a bind reflects the list most
            // recently passed to setData.
            holder.bindData(getDataByPosition(position));
        }
    }
}
