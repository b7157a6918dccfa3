// Stand-in for the messaging SDK (outside code that no registry serves): ExpressionTab, with only what the app calls.
package com.taobao.message.opensdk.expression.beans;

import java.util.List;

public class ExpressionTab {
    private String type;
    private List list;

    public String getType() { return type; }
    public List getList() { return list; }
}
