// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): a template: its name (a), version
// (b) and address (c); g tells whether it is a preset one.
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String a;
    public long b;
    public String c;
    public boolean g;

    /** The template's identifier: name and version. */
    public String c() {
        return a + "_" + b;
    }
}
