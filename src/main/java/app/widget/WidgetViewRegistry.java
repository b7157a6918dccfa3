/*
 * Collects platform views as weak references in a copy-on-write list, so the registry does not
 * keep views alive and readers can iterate while views are added. Cleared references stay in the
 * list.
 */
package app.widget;

import com.alibaba.triver.cannal_engine.platformview.IWidgetPlatformView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WidgetViewRegistry {
    public List<WeakReference<IWidgetPlatformView>> views = new CopyOnWriteArrayList();

    public void add(IWidgetPlatformView iWidgetPlatformView) {
        this.views.add(new WeakReference(iWidgetPlatformView));
    }

    public List<WeakReference<IWidgetPlatformView>> getViews() {
        return this.views;
    }
}
