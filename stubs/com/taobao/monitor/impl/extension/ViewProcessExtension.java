// Stand-in for the app performance monitoring SDK (no registry serves it): a hook on the view scan.
package com.taobao.monitor.impl.extension;

public interface ViewProcessExtension {
    /** Whether the hook is on. */
    boolean b();
}
