// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXTemplateItem, with only what the app calls.
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String c() { return null; }
    public java.lang.String a;
    public int b;
    public java.lang.String c;
    public boolean g;
}
