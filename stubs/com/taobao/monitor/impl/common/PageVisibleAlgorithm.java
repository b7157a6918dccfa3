// Stand-in for the app performance monitoring SDK (no registry serves it): how a page's visible area is measured.
package com.taobao.monitor.impl.common;

public enum PageVisibleAlgorithm {
    SHADOW, SPECIFIC_VIEW_AREA, CANVAS
}
