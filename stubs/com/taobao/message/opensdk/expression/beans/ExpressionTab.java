// Stand-in for the messaging SDK (outside code that no registry serves): ExpressionTab, with only what the app calls.
package com.taobao.message.opensdk.expression.beans;

public class ExpressionTab {
    public Object getType() { return null; }
    public Object getList() { return null; }
}
