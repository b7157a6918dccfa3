/*
 * Collects WidgetJsBundle objects in insertion order; getBundles hands out the live list, not a
 * copy.
 */
package app.widget.bundles;

import com.alibaba.garbero.cannal_engine.WidgetJsBundle;

import java.util.ArrayList;
import java.util.List;

public class WidgetBundleList {

    public List<WidgetJsBundle> bundles = new ArrayList<>();

    public void addBundle(WidgetJsBundle bundle) {
        bundles.add(bundle);
    }

    public List<WidgetJsBundle> getBundles() {
        return bundles;
    }
}
