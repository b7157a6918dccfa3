/*
 * Reserved view types at the top of the int range; BaseAdapter and BaseListAdapter make these full
 * span when useFullSpan is true.
 */
package com.global.seller.center.globalui.recyclerview;

public interface ItemType {
    // 列表第一条的类型
    int TYPE_HEADER = Integer.MAX_VALUE - 4;
    // 列表内容为Error、Empty等时的类型
    int TYPE_STATE = Integer.MAX_VALUE - 3;
    // 列表内容底部的类型
    int TYPE_FOOTER = Integer.MAX_VALUE - 2;
    // 列表加载中的类型
    int TYPE_LOADING = Integer.MAX_VALUE - 1;
}
