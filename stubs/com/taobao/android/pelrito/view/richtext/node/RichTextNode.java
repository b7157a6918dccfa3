// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): RichTextNode, with only what the app calls.
package com.taobao.android.pelrito.view.richtext.node;

public class RichTextNode {
    public Object getText() { return null; }
}
