/*
 * Joins a privilege package by posting its code and a fixed type of 5 as one JSON string to the
 * merchant CRM join API, and reports the outcome only to the caller's listener.
 */
package com.global.seller.center.home.widgets.growth_center;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

public class GrowthCenterRepositoryImpl implements IGrowthCenterRepository {
    @Override
    public void joinPackage(String id, AbsMtopListener listener) {
        JSONObject requestParams = new JSONObject();
        requestParams.put("packageCode", id);
        requestParams.put("type", 5);
        NetUtil.postStringParam("mtop.lazada.merchant.crm.privilegePackage.join", requestParams.toJSONString(), listener);
    }
}
