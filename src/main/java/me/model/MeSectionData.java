/*
 * Splits a section's JSON into its type string and data object. A missing data object becomes an
 * empty one, so subclasses can read data without a null check.
 */
package me.model;

import com.alibaba.fastjson.JSONObject;

public class MeSectionData {

    public String type;
    public JSONObject data;

    public String name;

    public MeSectionData(String name, JSONObject sectionData){
        this.name = name;
        type = sectionData.getString("type");
        data = sectionData.getJSONObject("data");
        if(data == null)
            data = new JSONObject();
    }

}
