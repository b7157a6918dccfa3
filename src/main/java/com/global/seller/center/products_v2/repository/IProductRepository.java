/*
 * Declares the product list's remote calls: QC alert count, tab layout, list page, product
 * operations, and reject or hidden reasons. Each call takes an AbsMtopListener that receives its
 * response.
 */
package com.global.seller.center.products_v2.repository;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.Map;

public interface IProductRepository {

    void qcAlertCount(AbsMtopListener listener);

    void renderTabsLayout(String tabName, boolean updateLayout, AbsMtopListener listener);

    void renderList(JSONObject params, Map<String, String> headers, boolean updateLayout, AbsMtopListener listener);

    void operation(String productId, String actionName, String params, AbsMtopListener listener);

    void rejectReason(String productId, String skuId, String tabName, AbsMtopListener listener);

    void hiddenReason(String productId, String skuId, AbsMtopListener listener);
}
