package com.sc.lazada.me.accountstatement.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of statements and how many there are in all.
 */
public class StatementList implements Serializable {

    public int totalCount;
    public List<StatementItem> itemList;
}
