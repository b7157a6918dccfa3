// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the result of a template
// download round: the templates finished (a), failed (b) and updated (c).
package n10;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public final List<DXTemplateItem> a;
    public final List<DXTemplateItem> b;
    public final List<c_2> c;

    public b_2(List<DXTemplateItem> finished, List<DXTemplateItem> failed, List<c_2> updated) {
        this.a = finished == null ? new ArrayList<>() : finished;
        this.b = failed == null ? new ArrayList<>() : failed;
        this.c = updated == null ? new ArrayList<>() : updated;
    }
}
