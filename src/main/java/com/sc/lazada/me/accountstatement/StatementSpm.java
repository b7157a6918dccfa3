/*
 * Builds each page spm string once, at class initialisation, by appending a page suffix to the
 * value from AppContext2.getSecretKey().
 */
package com.sc.lazada.me.accountstatement;

import app.context.AppContext2;

public class StatementSpm {
    public static final String spmBase = AppContext2.getSecretKey();
    public static final String accountStatementSpm = spmBase + ".account_statement";
    public static final String statementDetailSpm = spmBase + ".statement_detail";
    public static final String statementSearchSpm = spmBase + ".statement_search";
}
