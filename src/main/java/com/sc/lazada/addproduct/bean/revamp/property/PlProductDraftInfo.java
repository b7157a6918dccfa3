/*
 * Holds one saved product-listing draft, serialized as a whole. The setters fill it from the
 * editing page. setCategoryProperties merges two JSON objects into one string, and
 * setPropertyOptions turns an ArrayMap of SKU options into a list of label/options pairs, which
 * getSkuPropertyOptions turns back into a map. isValidate accepts a draft only when it has a
 * selected category, a title, and a main image URL or local path.
 */
package com.sc.lazada.addproduct.bean.revamp.property;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.global.seller.center.image.module.ImageBean;
import com.sc.lazada.addproduct.bean.RenderInfo;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回pl草稿信息
 */

public class PlProductDraftInfo implements Serializable{

    /**
     * Fixed serialization id; changing it makes drafts serialized earlier fail to deserialize into
     * this class.
     */
    private static final long serialVersionUID = 4282195542179834609L;

    public String id;
    public String title;
    public String description;
    /**
     * Kept as a JSON object string built by setCategoryProperties, not as a JSONObject.
     */
    public String categoryPropertyValues;
    public RenderInfo renderInfo;
    public long createTime;
    public long modifyTime;
    public List<ImageBean> imageItems;
    public List<List<SkuData>> skuDataList;
    public List<SelectedPropertyOption> propertyOptions;

    // 获取主图URL
    public String getMainImageUrl() {
        // Only the first image counts as the main image, and its remote URL wins over its local
        // path. An item with both returns urlPath, and one with only localPath returns that path.
        if(imageItems == null || imageItems.isEmpty()) {
            return null;
        }
        ImageBean imageBean = imageItems.get(0);
        if(!TextUtils.isEmpty(imageBean.urlPath)){
            return imageBean.urlPath;
        } else if(!TextUtils.isEmpty(imageBean.localPath)){
            return imageBean.localPath;
        }
        return null;
    }

    // 获取sku属性项列表
    public ArrayMap<String, List<PlPropertyOptions>> getSkuPropertyOptions() {
        if(propertyOptions == null || propertyOptions.isEmpty()) {
            return null;
        }
        // ArrayMap is keyed by label, so two entries with the same label keep only the later
        // option list.
        ArrayMap<String, List<PlPropertyOptions>> skuPropertyOptions = new ArrayMap<>();
        for (SelectedPropertyOption propertyOption : propertyOptions) {
            skuPropertyOptions.put(propertyOption.label, propertyOption.propertyOptions);
        }
        return skuPropertyOptions;
    }

    public boolean isValidate() {
        // All four checks must pass; a first image with neither a URL nor a path makes
        // getMainImageUrl return null, which fails the draft.
        return renderInfo != null && renderInfo.selectedCategory != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(getMainImageUrl());
    }

    public void setCategoryProperties(Pair<JSONObject, JSONObject> categoryProperties) {
        // A null pair leaves categoryPropertyValues unchanged, while a pair of two null objects
        // still writes an empty JSON object string.
        if(categoryProperties != null) {
            // first is copied and then second, so a key present in both ends with the value from
            // second.
            JSONObject categoryCustomProperties = new JSONObject();
            JSONObject o1 = categoryProperties.first;
            if(o1 != null) {
                Iterator<String> keys = o1.keys();
                while (keys.hasNext()) {
                    // Each key is copied inside its own try, so a JSONException drops only that
                    // key and the merge goes on.
                    try {
                        String key = keys.next();
                        categoryCustomProperties.put(key, o1.get(key));
                    } catch (JSONException ignored) {

                    }
                }
            }
            JSONObject o2 = categoryProperties.second;
            if(o2 != null) {
                Iterator<String> keys = o2.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        categoryCustomProperties.put(key, o2.get(key));
                    } catch (JSONException ignored) {

                    }
                }
            }
            this.categoryPropertyValues = categoryCustomProperties.toString();
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageItems(List<ImageBean> imageItems) {
        this.imageItems = imageItems;
    }

    public void setPropertyOptions(ArrayMap<String, List<PlPropertyOptions>> allSkuProperties) {
        // A null or empty map returns without touching propertyOptions, so earlier options are
        // kept rather than cleared.
        if(allSkuProperties != null && !allSkuProperties.isEmpty()) {
            List<SelectedPropertyOption> tempPropertyOptions = new ArrayList<>();
            // Walks the map by index so that getSkuPropertyOptions can rebuild the same
            // label-to-options pairs.
            for (int i = 0; i < allSkuProperties.size(); i++) {
                SelectedPropertyOption option = new SelectedPropertyOption();
                option.label = allSkuProperties.keyAt(i);
                option.propertyOptions = allSkuProperties.valueAt(i);
                tempPropertyOptions.add(option);
            }
            this.propertyOptions = tempPropertyOptions;
        }
    }

    public void setRenderInfo(RenderInfo renderInfo) {
        this.renderInfo = renderInfo;
    }

    public void setSkuDataList(List<List<SkuData>> skuDataList) {
        this.skuDataList = skuDataList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // 已选的类目属性
    public static class SelectedPropertyOption implements Serializable {
        private static final long serialVersionUID = 4282195542179834627L;

        /**
         * One label with its chosen options, the list form into which setPropertyOptions stores
         * each ArrayMap entry.
         */
        public String label;
        public List<PlPropertyOptions> propertyOptions;
    }
}
