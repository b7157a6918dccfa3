/*
 * Data for one change record: who made it, when, and the new value.
 */
package com.sc.lazada.me.model;

public class ModifyDetail {
    public String userEmail;
    public String newValue;
    public String userName;
    public String updateTime;
}
