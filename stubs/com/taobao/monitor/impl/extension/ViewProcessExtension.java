// Stand-in for the app performance monitoring SDK (no registry serves it): a hook on the view scan.
package com.taobao.monitor.impl.extension;

import android.view.View;

public interface ViewProcessExtension {
    /** Whether the hook is on. */
    boolean b();

    /** How the scan treats this view of the traced page. */
    int a(Object trace, View view);
}
