/*
 * Section whose whole data object is mapped onto one GroupItem.
 */
package me.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.me.revamp.model.GroupItem;

public class MeSingleItemSection extends MeInfoSection {

    public MeSingleItemSection(String name, JSONObject sectionData) {
        super(name, sectionData);
        // The base constructor never leaves data null, so this always parses; an empty data object
        // still yields an item.
        if(data != null)
            item = JSON.parseObject(data.toJSONString(), GroupItem.class);
    }

    public GroupItem item;
}
