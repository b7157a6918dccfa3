/*
 * Holds a slot's placeholder image URL and local photo path.
 */
package com.sc.lazada.addproduct.takepic;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class PreviewItemData extends BaseListData {

    public String placeHolderUrl;
    public String localPath;
}
