// Stand-in for the Ultron page-data SDK (outside code that no registry serves): IDMComponent, with only what the app calls.
package com.taobao.android.ultron.common.model;

import java.util.List;

public interface IDMComponent {
    com.alibaba.fastjson.JSONObject getData();
    String getContainerType();
    String getLayoutType();
    com.alibaba.fastjson.JSONObject getLayoutStyle();
    String getKey();
    String getTag();
    com.alibaba.fastjson.JSONObject getContainerInfo();
    List<IDMComponent> getChildren();
}
