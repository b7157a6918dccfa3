/*
 * Callback type passed to ICommonSelectProductModel.setSelectProductListener. Each method carries
 * a success flag, along with the product page, the action's message, or the deleted item.
 */
package com.global.seller.center.middleware.ui.view.productview.model;

import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;

import java.io.Serializable;
import java.util.List;

public interface ISelectProductListener extends Serializable {

    // 获取产品列表
    void obtainProductList(boolean success, int status,
                           List<CommonSelectProductItemData> dataList, String errorMsg, boolean hasMoreData);

    void afterAction(boolean success, String message);

    void afterDeleteItem(boolean success, CommonSelectProductItemData itemData, String message);
}
