// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXWidgetNode, with only what the app calls.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import com.alibaba.fastjson.JSONArray;

public class DXWidgetNode {
    /** Hands an event to the node's handlers; the stand-in's template binds none. */
    public boolean postEvent(com.taobao.android.dinamicx.expression.event.DXEvent event) { return false; }
    public static class DXMeasureSpec {
        public static int d(int p0, int p1) { return 0; }
    }
    public Object getWRView() { return null; }
    public int getChildrenCount() { return 0; }
    public DXWidgetNode getChildAt(int p0) { return null; }
    public int getAutoId() { return 0; }
    /** The render the node belongs to; the stand-in renders nothing, so there is none. */
    public com.taobao.android.dinamicx.DXRuntimeContext getDXRuntimeContext() { return null; }
    public static final Object TAG_WIDGET_NODE = null;
    public DXWidgetNode getSourceWidget() { return null; }

    public DXWidgetNode build(Object param) { return null; }
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) { }
    public View onCreateView(Context context) { return null; }
    public void onRenderView(Context context, View view) { }
    public void onBindEvent(Context context, View view, long eventId) { }
    public void onMeasure(int width, int height) { }
    public void onSetIntAttribute(long attrKey, int attrValue) { }
    public void onSetListAttribute(long attrKey, JSONArray attrValue) { }
    public int getDefaultValueForIntAttr(long index) { return 0; }
    public void onSetStringAttribute(long index, String value) { }
    public String getDefaultValueForStringAttr(long index) { return null; }
    public void setWRView(Object p0) { }
    /** The node's corner radii and border, as its template set them (0 when not set). */
    public int cornerRadius, cornerRadiusLeftTop, cornerRadiusRightTop, cornerRadiusRightBottom, cornerRadiusLeftBottom;
    public int borderWidth, borderColor;
    public int getCornerRadius() { return cornerRadius; }
    public int getCornerRadiusLeftTop() { return cornerRadiusLeftTop; }
    public int getCornerRadiusRightTop() { return cornerRadiusRightTop; }
    public int getCornerRadiusRightBottom() { return cornerRadiusRightBottom; }
    public int getCornerRadiusLeftBottom() { return cornerRadiusLeftBottom; }
    public int getBorderWidth() { return borderWidth; }
    public int getBorderColor() { return borderColor; }
    /** The node's layout height as last set; the stand-in lays out nothing, so a new layout request does nothing. */
    public int layoutHeight;
    public void setLayoutHeight(int layoutHeight) { this.layoutHeight = layoutHeight; }
    public int getLayoutHeight() { return layoutHeight; }
    public void requestLayout() { }
    /** The size the node's own measure last set. */
    public int measuredWidth, measuredHeight;
    public void setMeasuredDimension(int measuredWidth, int measuredHeight) { this.measuredWidth = measuredWidth; this.measuredHeight = measuredHeight; }
}
