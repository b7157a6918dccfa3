// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the navigation bar over a
// web page: a plain layout that subclasses fill.
package android.taobao.windvane.view;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbstractNaviBar extends FrameLayout {
    public AbstractNaviBar(Context context) {
        super(context);
    }

    public void resetState() {
    }

    public void startLoading() {
    }
}
