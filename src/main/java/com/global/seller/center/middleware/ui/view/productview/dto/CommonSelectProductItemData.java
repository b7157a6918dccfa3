/*
 * Holds one product or SKU row for the selection list. The adapter overwrites selectBoxVisible and
 * actionVisible on every bind, and it reads and writes isSelected to track the selection.
 */
package com.global.seller.center.middleware.ui.view.productview.dto;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

import java.util.List;

public class CommonSelectProductItemData extends BaseListData {

    public String id;

    public String productId;

    public String skuId;

    public String topCategoryId; //一级类目id

    public String topCategoryName; //一级类目名称

    public String itemCategory; //二级类目id

    public String itemCategoryName; //二级类目名称

    public String skuName;

    public String simpleSku;

    public String sellerSku; //Seller SKU

    public String skuImg;

    public String skuUrl;

    public String currency;

    public String currentPrice;

    public String currentStock;

    public List<String> skuInfo;

    public int status;

    public boolean selectBoxVisible = false; //是否显示选择框

    public boolean actionVisible = false;  //是否显示操作按钮

    public boolean isSelected = false;  //是否已选中

    public String sellerId; //seller编号

    public String obtainProductIdAndSkuId() {
        // Joins the two ids with a dash: productId "12" and skuId "34" give "12-34". A null id
        // appears as "null" through string concatenation.
        return productId + "-" + skuId;
    }
}
