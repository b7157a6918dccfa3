/*
 * Declares four getters, each returning a DXLongSparseArray of one kind of extension (widget
 * nodes, event handlers, data parsers, abilities), the same element types as the four static
 * registries in CMLDXGlobalInitializer.
 */
package com.global.seller.center.chameleon.template;

import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public interface CMLExternalFoundationProvider {

    DXLongSparseArray<IDXBuilderWidgetNode> getWidgetNodes();

    DXLongSparseArray<IDXEventHandler> getEventHandlers();

    DXLongSparseArray<IDXDataParser> getDataParsers();

    DXLongSparseArray<AKIBuilderAbility> getAbilities();
}
