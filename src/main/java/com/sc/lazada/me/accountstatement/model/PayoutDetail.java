package com.sc.lazada.me.accountstatement.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a statement's paid-out orders and how many there are in all.
 */
public class PayoutDetail implements Serializable {

    public int totalCount;
    public List<PayoutOrder> itemList;
}
