// Stand-in for the messaging SDK (outside code that no registry serves): OnExpressionPanelActionListener, with only what the app calls.
package com.taobao.message.opensdk.component.panel;

public interface OnExpressionPanelActionListener {
    void OnExpressionPanelAction(int action);
    void OnExpressionPanelDeleteAction();
}
