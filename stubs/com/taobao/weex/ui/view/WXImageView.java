// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): WXImageView, with only what the app calls.
package com.taobao.weex.ui.view;

public class WXImageView extends android.widget.ImageView {
    public WXImageView(android.content.Context context) {
        super(context);
    }

    public WXImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public WXImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
