/*
 * Builds a Category list from a response object. It reads the "model" array and parses each
 * element's string form with fastjson. A null object or a missing array both give an empty list,
 * so callers never get null.
 */
package net.bravavo;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;
import com.sc.lazada.addproduct.bean.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListParser implements IParser<ArrayList<Category>> {

    @Override
    public ArrayList<Category> parse(JSONObject obj) throws JSONException {
        if(obj == null) return new ArrayList<>();
        JSONArray jsonArray = obj.optJSONArray("model");
        ArrayList<Category> categories = new ArrayList<Category>();
        if (jsonArray == null) return categories;
        for (int i = 0; i < jsonArray.length(); i++){
            // Each element is converted to a string and parsed on its own, and elements are added
            // in array order.
            Category category = JSON.parseObject(jsonArray.optString(i), Category.class);
            categories.add(category);
        }
        return categories;
    }

}
