/*
 * Shared sets of page names, one per visibility algorithm, filled from outside; each check is a
 * membership test that answers false for a null name.
 */
package app.config;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Pages named by the monitor's config for each page-visibility algorithm; a page on no list
 * gets the default one.
 */
public class PageListConfig {
    /**
     * Copy-on-write sets let the checks read without locking while the config changes them; each
     * write copies the whole set.
     */
    public static final Set<String> specificViewAreaPages = new CopyOnWriteArraySet<>();
    public static final Set<String> shadowPages = new CopyOnWriteArraySet<>();
    public static final Set<String> shadowOptionPages = new CopyOnWriteArraySet<>();
    public static final Set<String> canvasPages = new CopyOnWriteArraySet<>();

    public static boolean isSpecificViewAreaPage(String pageName) {
        return pageName != null && specificViewAreaPages.contains(pageName);
    }

    public static boolean isShadowPage(String pageName) {
        return pageName != null && shadowPages.contains(pageName);
    }

    public static boolean isShadowOptionEnabled(String pageName) {
        return pageName != null && shadowOptionPages.contains(pageName);
    }

    public static boolean isCanvasPage(String pageName) {
        return pageName != null && canvasPages.contains(pageName);
    }
}
