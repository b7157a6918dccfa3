// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the view shown when a page
// fails to load: a plain layout.
package android.taobao.windvane.view;

import android.content.Context;
import android.widget.LinearLayout;

public class WebErrorView extends LinearLayout {
    public WebErrorView(Context context) {
        super(context);
    }
}
