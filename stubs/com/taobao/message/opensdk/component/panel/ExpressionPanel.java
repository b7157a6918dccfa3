// Stand-in for the messaging SDK (outside code that no registry serves): ExpressionPanel, with only what the app calls.
package com.taobao.message.opensdk.component.panel;

import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;

public class ExpressionPanel extends android.widget.FrameLayout {
    public ExpressionPanel(android.content.Context context) {
        super(context);
    }

    public ExpressionPanel(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionPanel(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ExpressionPageAdapter p0) { }
    public Object setOnExpressionPanelActionListener(Object p0) { return null; }
    public void refresh() { }
    public void reset() { }
    public void enableCustom(boolean p0) { }
    public void enableBar(boolean p0) { }

    public Object setOnExpressionItemClick(Object p0) { return null; }
}
