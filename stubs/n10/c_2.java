// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): one updated template (a)
// with its result code (c).
package n10;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class c_2 {
    public DXTemplateItem a;
    public int c;
}
