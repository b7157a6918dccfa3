// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): RichTextNode, one piece
// of a rich text, with only what the app calls.
package com.taobao.android.pelrito.view.richtext.node;

public class RichTextNode {
    public CharSequence text = "";

    public CharSequence getText() { return text; }
}
