/*
 * Delivers tab list results: dataCallback for the first load and loadMoreData for more, each with
 * the API, success flag, date key and display name.
 */
package com.global.seller.center.home.advisor.callback;

import com.alibaba.fastjson.JSONObject;

public interface RequestDataListener {

    //获取tab内列表数据
    void dataCallback(String api, boolean isSuccess, JSONObject resultObject, String datekey,String displayNameStr);

    //加载更多列表数据
    void loadMoreData(String api, boolean isSuccess, JSONObject data,String datekey,String displayNameStr);

}
