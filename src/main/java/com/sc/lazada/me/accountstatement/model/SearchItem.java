package com.sc.lazada.me.accountstatement.model;

/**
 * A field the statement search can search by: its key, shown title and the text entered.
 */
public class SearchItem {

    public String key;
    public String title;
    public String value;
}
