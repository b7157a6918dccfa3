/*
 * Basic profile section that adds nothing to MeInfoSection and is built the same way.
 */
package me.model;

import com.alibaba.fastjson.JSONObject;

public class MeBasicSection extends MeInfoSection{


    public MeBasicSection(String name, JSONObject sectionData) {
        super(name, sectionData);
    }

}
