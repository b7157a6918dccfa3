/*
 * Turns category JSON responses into Category lists and joins a category path into display text.
 * Each parser reads the response's model entry and returns null when the input, the model or the
 * expected array is missing. Full lists and search results are bound by fastjson. Patch options
 * are copied into new Category objects field by field.
 */
package com.sc.lazada.addproduct;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.addproduct.bean.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser {

    /**
     * Puts " > " between entries, e.g. [A, B, C] gives "A > B > C". A single entry comes back
     * alone, and null or an empty list gives an empty string.
     */
    public static String joinCategoryPath(List<String> categories) {
        if (categories == null || categories.isEmpty()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        final int size = categories.size();
        for (int i = 0; i < size - 1; i++) {
            sb.append(categories.get(i)).append(" > ");
        }
        return sb.append(categories.get(size - 1)).toString();
    }

    public static List<Category> parseCategories(JSONObject categories) {
        if (categories == null) {
            return null;
        }
        // optString also turns a nested array into its JSON text, which fastjson then parses into
        // Category objects.
        final String model = categories.optString("model");
        if (!TextUtils.isEmpty(model)) {
            return JSON.parseArray(model, Category.class);
        }
        return null;
    }

    public static List<Category> parsePatchCategories(JSONObject categories) {
        if (categories != null && categories.has("model")) {
            final JSONObject model = categories.optJSONObject("model");
            final JSONArray patchs = model != null ? model.optJSONArray("patchs") : null;
            if (patchs != null && patchs.length() > 0) {
                // Only the first patch is used; any later patches are ignored.
                final JSONObject patch = patchs.optJSONObject(0);
                final JSONArray options = patch.optJSONArray("options");
                final List<Category> result = new ArrayList<>();
                for (int i=0; i<options.length(); i++) {
                    final JSONObject option = options.optJSONObject(i);
                    final Category category = new Category();
                    category.id = option.optLong("value");
                    category.leaf = option.optBoolean("isLeaf");
                    category.label = option.optString("label");
                    category.name = option.optString("name");
                    category.disabled = option.optBoolean("disabled");
                    category.disabledTip = option.optString("disabledTip");
                    final String pathStr = option.optString("path");
                    if (!TextUtils.isEmpty(pathStr)) {
                        // The split is on a bare '>' with no trimming, so "A > B" gives ["A ", "
                        // B"].
                        final String[] path = pathStr.split(">");
                        if (path.length > 0) {
                            List<String> pathList = new ArrayList<>();
                            for (String p : path) {
                                pathList.add(p);
                            }
                            category.path = pathList;
                        }
                    }
                    result.add(category);
                }
                return result;
            }
        }
        return null;
    }

    public static List<Category> parseSearchCategories(JSONObject categories) {
        if (categories == null) {
            return null;
        }
        final JSONObject model = categories.optJSONObject("model");
        final JSONArray array = model != null ? model.optJSONArray("productCategorySearch") : null;
        // The array is turned back into text and parsed by fastjson, so an empty array gives an
        // empty list rather than null.
        if (array != null) {
            return JSON.parseArray(array.toString(), Category.class);
        }
        return null;
    }

}
