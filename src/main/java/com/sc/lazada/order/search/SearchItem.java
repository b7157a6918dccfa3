/*
 * One suggestion: label is displayed, value becomes the search term.
 */
package com.sc.lazada.order.search;

public class SearchItem {
    public String label;
    public String value;
}
