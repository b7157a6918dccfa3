/*
 * Declares one callback that receives an existing widget-node array keyed by long ids.
 */
package com.global.seller.center.chameleon.template;

import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * 供外部注入自定义的DX组件
 */
public interface CMLExternalDXWidgetNodeProvider {

    void doAppend(DXLongSparseArray<IDXBuilderWidgetNode> originArray);
}
