package me.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.me.revamp.model.GroupItem;

import java.util.List;

public class MeItemListSection extends MeInfoSection{

    public List<GroupItem> items;

    public MeItemListSection(String name, JSONObject sectionData) {
        super(name, sectionData);
        // The section data may hold an "itemList" array; each element maps to a GroupItem.
        if(data != null && data.getJSONArray("itemList") != null)
            items = JSON.parseArray(data.getJSONArray("itemList").toJSONString(), GroupItem.class);
    }

}
