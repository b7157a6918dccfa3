package com.sc.lazada.managereview.beans.filter;

/**
 * One choice of a filter group: name is sent with the request, value is shown.
 */
public class Options {
    public String name;
    public String value;
    public boolean selected;
}
