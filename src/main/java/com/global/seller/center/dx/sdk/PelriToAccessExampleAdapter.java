/*
 * Backs a RecyclerView of templated items. prefetchData copies a JSON array in, and buildViewTypes
 * gives each position an integer view type: one type per distinct template key, or -1 when
 * engine.q returns no template. onCreateViewHolder maps the view type back to its DXTemplateItem
 * and uses result.a from engine.n as the item view; -1 and unknown types get a blank View.
 * onBindViewHolder passes each position's JSON and the root view to engine.o0. The three maps
 * share these numbers, so prefetchData must run before the adapter reports positions.
 */
package com.global.seller.center.dx.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.e0;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;

/**
 * example for pelrito access
 */

public class PelriToAccessExampleAdapter extends RecyclerView.Adapter<PelriToAccessExampleAdapter.TViewHolder> {

    public Context context;
    public JSONArray dataArray;

    public n0_2 engine;
    /**
     * Last issued view type; it is incremented before use, so real types start at 1 and never
     * clash with -1.
     */
    public int viewTypeCount = 0;

    public boolean timingEnabled;

    public HashMap<Integer, Integer> positionViewTypes = new HashMap<>();
    public HashMap<String, Integer> urlViewTypes = new HashMap<>(128);
    public HashMap<Integer, DXTemplateItem> viewTypeTemplates = new HashMap<>(128);
    public long prefetchDataTime = 0;

    public static class TViewHolder extends RecyclerView.ViewHolder {
        public DXTemplateItem templateItem;

        public TViewHolder(View itemView, DXTemplateItem templateItem) {
            super(itemView);
            this.templateItem = templateItem;
        }
    }

    public PelriToAccessExampleAdapter(Context context, n0_2 engine) {
        this.context = context;
        this.dataArray = new JSONArray();
        this.engine = engine;
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored Integer is unboxed, so every position below getItemCount must have been
        // mapped by buildViewTypes, or this throws NullPointerException.
        return positionViewTypes.get(position);
    }

    @Override
    public TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 这里返回一个空白的view 不做任何展示
        if (viewType == -1){
            return new TViewHolder(new View(context), null);
        }

        DXTemplateItem templateItem = viewTypeTemplates.get(viewType);
        if (templateItem == null) {
            return new TViewHolder(new View(context), templateItem);
        }

        engine.n(context,templateItem);
        e0 result = engine.n(context,templateItem);
        View renderView = (View) result.a;
        return new TViewHolder(renderView, templateItem);
    }

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {
        // Blank holders made for -1 or unknown types carry no template and are left untouched.
        if (holder.templateItem == null) {
            return;
        }

        // Template holders hold the view from engine.n, which must be a DXRootView for this cast.
        DXRootView widgetRootView = (DXRootView) holder.itemView;
        engine.o0(widgetRootView, dataArray.getJSONObject(position));
    }

    public void removeUrlViewType(String templateUrl ) {
        urlViewTypes.remove(templateUrl);
    }

    public final void buildViewTypes(JSONArray dataArray) {
        this.prefetchDataTime = 0;
        for (int i = 0; i < dataArray.size(); i++) {
            DXTemplateItem templateItem = new DXTemplateItem();
            JSONObject itemData = dataArray.getJSONObject(i);
            // engine.Y runs only when timing is on; the nanoseconds it takes add up in
            // prefetchDataTime.
            if (timingEnabled) {
                long startTime = System.nanoTime();
                // 作预处理
                engine.Y(context, templateItem,itemData,i,null);
                prefetchDataTime += System.nanoTime()-startTime;
            }
            JSONObject tmplate = (JSONObject) itemData.get("template");
            // Each item needs a template object with a numeric version string, or this throws.
            templateItem.b = Long.parseLong(tmplate.getString("version"));
            templateItem.a = tmplate.getString("name");
            templateItem.c = tmplate.getString("url");

            String urlKey = templateItem.c();
            // Example: three items that resolve to keys A, B, A get types 1, 2, 1; the third skips
            // engine.q when its own key is already A.
            if (urlViewTypes.containsKey(urlKey)) {
                positionViewTypes.put(i, urlViewTypes.get(urlKey));
            } else {
                DXTemplateItem localCachetemplateItem = engine.q(templateItem);

                if (localCachetemplateItem == null) {

                    //undefined 没有找到对应的模板
                    positionViewTypes.put(i, -1);
                } else {
                    // 相同的模板，使用相同的viewType
                    String key = localCachetemplateItem.c();
                    // The check is repeated with the resolved item's key, which may differ from
                    // the requested key, so different requests that resolve to one template share
                    // a type.
                    if (urlViewTypes.containsKey(key)) {
                        positionViewTypes.put(i, urlViewTypes.get(key));
                    } else {
                        viewTypeCount++;
                        urlViewTypes.put(key, viewTypeCount);
                        viewTypeTemplates.put(viewTypeCount,  localCachetemplateItem);
                        positionViewTypes.put(i, viewTypeCount);
                    }
                }
            }

        }
    }

    /**
     * 替换数据并重新计算每个位置的viewType
     *
     * @param data
     * {
     *     "template":{
     *         "url":"https://templates.example/avfser.zip",
     *         "name":"avfser",
     *         "version":1565684999538
     *     }
     * }
     */
    public void prefetchData(JSONArray data) {
        // remove previous
        dataArray.clear();
        // dataArray and positionViewTypes are both filled from the same array, so their positions
        // line up.
        dataArray.addAll(data);

        long startTime = System.nanoTime();
        buildViewTypes(data);
        long cost = System.nanoTime() - startTime;
        new StringBuilder().append("buildViewTypes time=").append(cost);
        new StringBuilder().append("prefetchDataAllTime=").append(this.prefetchDataTime);
    }

    public void setTimingEnabled(boolean timingEnabled) {
        this.timingEnabled = timingEnabled;
    }

}
