// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): a_2, with only what the app calls.
package com.taobao.android.pelrito.view.richtext.node;

public class a_2 extends RichTextNode {
    public Object q() { return null; }
    public void z(int p0) { }

    public Object w() { return null; }
}
