package com.sc.lazada.managereview.beans.reviewlist;

/**
 * The seller's reply to a review, with what the seller may still do with it.
 */
public class ReplyDO {
    public String reviewRateId;
    public String content;
    public String time;
    public int likeCount;
    public boolean canReply;
    public boolean canEdit;
}
