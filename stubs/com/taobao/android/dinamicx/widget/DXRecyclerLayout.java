// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXRecyclerLayout, with only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXRecyclerLayout extends DXWidgetNode {
}
