// Stand-in for the taopai video-editing SDK (com.taobao.taopai, not served by any registry): a colour filter as its content file describes it.
package com.taobao.taopai.business.beautyfilter;

public class FilterObject {
    /** The colour table file, relative to the filter's folder. */
    public String table;
}
