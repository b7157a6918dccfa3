// Stand-in for the messaging SDK (outside code that no registry serves): ExpressionPanel, with only what the app calls.
package com.taobao.message.opensdk.component.panel;

import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;

public class ExpressionPanel {
    public void setAdapter(ExpressionPageAdapter p0) { }
    public Object setOnExpressionPanelActionListener(Object p0) { return null; }
    public void setVisibility(int p0) { }
    public boolean getVisibility() { return false; }
    public void refresh() { }
    public void reset() { }
    public void enableCustom(boolean p0) { }
    public void enableBar(boolean p0) { }

    public Object setOnExpressionItemClick(Object p0) { return null; }
}
