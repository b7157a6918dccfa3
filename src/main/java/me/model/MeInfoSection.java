/*
 * Section that can carry a MeInfo model; the constructor leaves meInfo null for other code to fill
 * in.
 */
package me.model;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.me.ui.model.MeInfo;

public class MeInfoSection extends MeSectionData{


    public MeInfo meInfo;

    public MeInfoSection(String name, JSONObject sectionData) {
        super(name, sectionData);
    }
}
