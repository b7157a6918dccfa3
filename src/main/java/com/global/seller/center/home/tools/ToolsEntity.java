/*
 * Holds a tool section that fastjson fills from a widget's model JSON: a title, a description and
 * the tool list, where the widgets match, remove and track tools by their appkey.
 */
package com.global.seller.center.home.tools;

import java.io.Serializable;
import java.util.List;

public class ToolsEntity implements Serializable {
    public String title;
    public String desc;
    public List<Tool> tools;

    public static class Tool implements Serializable {
        public String appkey;
        public String callbackUrl;
        public String iconUrl;
        public List<String> tags;
        public String name;
        public int localIndex;
        public boolean editEnable; // can edit
        public boolean picked; // Whether it has been selected
    }
}
