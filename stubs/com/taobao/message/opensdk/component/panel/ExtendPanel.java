// Stand-in for the messaging SDK (outside code that no registry serves): ExtendPanel, with only what the app calls.
package com.taobao.message.opensdk.component.panel;

import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;

public class ExtendPanel {
    public void setVisibility(int p0) { }
    public void setAdapter(ExtendPageAdapter p0) { }
    public boolean getVisibility() { return false; }
    public void refresh() { }
}
