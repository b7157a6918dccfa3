/*
 * One question in a thread with its answer fields. The helpers match questionStatus exactly, so
 * each returns false on null or an unknown status.
 */
package com.zalnotra.msg.ui.dto;

import android.text.TextUtils;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class QuestionItemData extends BaseListData {
    public String questionId;     //客户问题ID
    public String questionStatus;
    public String questionContent;
    public long questionTimestamp;

    public String answerId;
    public String answerContent;
    public long answerTimestamp;
    public String draftContent;

    /**
     * Depends only on status, not on whether answerContent is filled.
     */
    public boolean hasAnswer(){
        return TextUtils.equals(this.questionStatus,"REPLIED");
    }

    public boolean isBookMarked(){
        return TextUtils.equals(this.questionStatus,"BOOKMARKED");
    }

    public boolean isReported(){
        return TextUtils.equals(this.questionStatus,"IS_REPORTED");
    }
}
