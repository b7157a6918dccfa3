/*
 * Declares what a product-selection data source offers: paged product queries by keyword and
 * status, a submit of chosen items with extra string parameters, and deleting a single item. It
 * extends Serializable, as its listener type also does.
 */
package com.global.seller.center.middleware.ui.view.productview.model;

import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface ICommonSelectProductModel extends Serializable {

    // 设置选择产品监听
    void setSelectProductListener(ISelectProductListener selectProductListener);

    // 请求产品列表
    void requestProductList(String keyword, int status, int pageNo, boolean refresh);

    // 处理提交事件
    void doSubmitAction(Map<String,String> params, List<CommonSelectProductItemData> itemDataList);

    // 删除产品
    boolean doDeleteItem(CommonSelectProductItemData itemData);
}
