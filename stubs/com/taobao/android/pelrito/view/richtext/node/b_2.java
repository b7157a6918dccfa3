// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): b_2, with only what the app calls.
package com.taobao.android.pelrito.view.richtext.node;

public class b_2 extends RichTextNode {
    public int X() { return 0; }
    public Object W() { return null; }
}
