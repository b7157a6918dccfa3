package com.sc.lazada.managereview.beans.filter;

import java.util.List;

/**
 * A filter group: its request key (rating, contentType, replyState), its title and its options.
 */
public class Filter {
    public String key;
    public String title;
    public List<Options> options;
}
