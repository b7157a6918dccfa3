/*
 * One QC progress entry, shown as a row by CheckProgressListAdapter.
 */
package com.sc.lazada.me.model;

public class QCProgress {
    public String updateTime;
    public String remark;
    public String progress;
}
