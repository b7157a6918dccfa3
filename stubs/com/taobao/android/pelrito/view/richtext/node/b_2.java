// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): b_2, a text node of a
// rich text, with only what the app calls.
package com.taobao.android.pelrito.view.richtext.node;

public class b_2 extends RichTextNode {
    /** The node's text size, 0 when it has none of its own. */
    public int textSize;
    /** The node's text color, null when it has none of its own. */
    public Integer textColor;

    public int X() { return textSize; }
    public Integer W() { return textColor; }
}
