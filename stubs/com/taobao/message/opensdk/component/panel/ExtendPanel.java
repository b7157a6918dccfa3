// Stand-in for the messaging SDK (outside code that no registry serves): ExtendPanel, with only what the app calls.
package com.taobao.message.opensdk.component.panel;

import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;

public class ExtendPanel extends android.widget.FrameLayout {
    public ExtendPanel(android.content.Context context) {
        super(context);
    }

    public ExtendPanel(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendPanel(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(ExtendPageAdapter p0) { }
    public void refresh() { }
}
