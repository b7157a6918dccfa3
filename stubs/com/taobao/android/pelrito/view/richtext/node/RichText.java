// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): RichText, with only what the app calls.
package com.taobao.android.pelrito.view.richtext.node;

import java.util.Iterator;

public class RichText {
    public CharSequence renderText() { return null; }
    public Object size() { return null; }
    public RichTextNode get(int p0) { return null; }
    public Iterator descendingIterator() { return null; }
    public Object originText() { return null; }
}
