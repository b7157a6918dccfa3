// Stand-in for the messaging SDK (outside code that no registry serves): VerticalDividerItemDecoration, with only what the app calls.
package com.taobao.message.opensdk.widget;

public class VerticalDividerItemDecoration {
    public void setMargin(int p0, int p1) { }
    public void setDivider(int p0, int p1) { }

    public VerticalDividerItemDecoration(Object p0) { }
}
