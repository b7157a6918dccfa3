package com.alibaba.triver;

/**
 * A container screen that counts the pages opened in it, so a page can tell whether it is the
 * first one.
 */
public interface IPageCount {

    int getPageCount();

    /** Counts one more page and returns the new count. */
    int pageCountIncrement();
}
