/*
 * One row of the question list, with customer, question, answer and item fields plus the count of
 * questions still waiting. The status helpers compare questionStatus with fixed strings. A null or
 * unrecognised status makes every helper return false, and at most one can be true.
 */
package com.zalnotra.msg.ui.dto;

import android.text.TextUtils;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class MessageItemData extends BaseListData {
    // customer info
    public String customerId;
    public String customerName;
    public String customerAvatar;

    // question info
    public long questionId;
    public String questionStatus;
    public String questionContent;
    public long questionTimestamp;

    // answer info
    public String answerId;
    public String answerContent;
    public long answerTimestamp;

    // item info
    public String itemId;
    public String itemName;
    public String itemImage;
    public String itemUrl;
    public boolean bookmarked;

    public String conversationId;

    /** 等待回复题目数 */
    public int unreplyQuestionCount;

    //是否有未回复的问题
    public boolean hasUnRead(){
        // True only for an exact "WAIT_FOR_REPLY" match; null status gives false.
        return TextUtils.equals(this.questionStatus, "WAIT_FOR_REPLY");
    }

    public boolean isReplied(){
        return TextUtils.equals(this.questionStatus,"REPLIED");
    }

    /**
     * Reads questionStatus, not the bookmarked field, so the two can disagree.
     */
    public boolean isBookMarked(){
        return TextUtils.equals(this.questionStatus,"BOOKMARKED");
    }

    public boolean isReported(){
        return TextUtils.equals(this.questionStatus,"IS_REPORTED");
    }
}
