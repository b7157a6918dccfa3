package com.sc.lazada.share.dialog.bean;

/**
 * A voucher being created: its name, and its start, end and collect times, each as the text shown
 * and as a millisecond timestamp string.
 */
public class CreateVoucherInfo {

    public String name;
    public String startTimeText;
    public String startTimestamp;
    public String endTimeText;
    public String endTimestamp;
    public String getTimeText;
    public String getTimestamp;
}
