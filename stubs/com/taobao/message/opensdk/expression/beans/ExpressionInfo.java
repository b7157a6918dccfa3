// Stand-in for the messaging SDK (outside code that no registry serves): ExpressionInfo, with only what the app calls.
package com.taobao.message.opensdk.expression.beans;

public class ExpressionInfo {
    public String getKey() { return null; }
}
