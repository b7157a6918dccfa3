// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): CloneableUnderlineSpan, with only what the app calls.
package com.taobao.android.dinamicx.view.richtext.span;

public class CloneableUnderlineSpan {
    public CloneableUnderlineSpan(int p0) { }
}
