package com.sc.lazada.me.accountstatement.model;

/**
 * A tab of the statement list: its name and the status it lists.
 */
public class StatementTab {

    public final String name;
    public final String value;

    public StatementTab(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
