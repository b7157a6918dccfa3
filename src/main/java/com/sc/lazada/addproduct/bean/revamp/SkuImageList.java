/*
 * A list item pairing a variant name with the images shown for that variant.
 */
package com.sc.lazada.addproduct.bean.revamp;

import com.global.seller.center.middleware.ui.base.list.BaseListData;
import com.global.seller.center.image.module.ImageBean;

import java.util.List;

public class SkuImageList extends BaseListData {
    public List<ImageBean> imgList;
    public String variantName;
}
