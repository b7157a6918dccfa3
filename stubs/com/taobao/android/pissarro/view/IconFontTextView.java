// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): IconFontTextView, with only what the app calls.
package com.taobao.android.pissarro.view;

public class IconFontTextView extends android.widget.TextView {
    public IconFontTextView(android.content.Context context) {
        super(context);
    }

    public IconFontTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
