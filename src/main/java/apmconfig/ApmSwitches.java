package apmconfig;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

/**
 * Switches of the page-performance monitor.
 */
public class ApmSwitches {
    /** How the monitor decides that a page has become visible. */
    public static PageVisibleAlgorithm pageVisibleAlgorithm;
}
