// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IDXBuilderWidgetNode, with only what the app calls.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    DXWidgetNode build(Object o);
}
