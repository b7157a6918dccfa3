package com.sc.lazada.managereview.beans.reportreason;

/**
 * A reason the seller may give when reporting a review.
 */
public class ReportReason {
    public String reasonId;
    public String reasonContent;
    public boolean selected;
}
