package com.sc.lazada.me.accountstatement.model;

import java.io.Serializable;

/**
 * The seller loan offer shown with the statements.
 */
public class LoanInfo implements Serializable {

    public boolean available;
    public String title;
    public String desc;
    public String actionText;
    public String actionUrl;
}
