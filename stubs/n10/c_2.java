// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): one updated template (a)
// with its data (b), its result code (c) and the caller's context (d).
package n10;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

public class c_2 {
    public DXTemplateItem a;
    public JSONObject b;
    public int c;
    public Object d;
}
