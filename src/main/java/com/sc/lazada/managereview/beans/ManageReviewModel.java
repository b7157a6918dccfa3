package com.sc.lazada.managereview.beans;

import com.sc.lazada.managereview.beans.filter.Filter;
import com.sc.lazada.managereview.beans.reportreason.ReportReason;
import com.sc.lazada.managereview.beans.reviewlist.ReviewList;

import java.util.List;

/**
 * One page of the review list response: the rows, the filter groups and the report reasons.
 */
public class ManageReviewModel {
    public List<ReviewList> reviewList;
    public List<Filter> filter;
    public List<ReportReason> reportReason;
}
