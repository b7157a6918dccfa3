/*
 * A list item for a category suggestion, with its disabled, isLeaf and active flags held as
 * strings plus a boolean selected flag.
 */
package com.sc.lazada.addproduct.bean;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

// 服务端返回的最新推荐类目
public class RecommendCategory extends BaseListData {
    public long value;
    public String label;
    public String name;
    public String disabled;
    public String isLeaf;
    public String active;
    public String path;

    public boolean selected;

}
