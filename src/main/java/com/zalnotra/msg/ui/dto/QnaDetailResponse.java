/*
 * Detail of one customer and item thread: header fields shared by the whole thread plus its
 * questions as QuestionItemData rows.
 */
package com.zalnotra.msg.ui.dto;

import java.io.Serializable;
import java.util.List;

public class QnaDetailResponse implements Serializable {
    // customer info
    public String customerId;
    public String customerName;
    public String customerAvatar;
    // item info
    public String itemId;
    public String itemName;
    public String itemImage;
    public String itemUrl;
    // bookmarked
    public boolean bookmarked;
    /** 等待回复题目数 */
    public int unreplyQuestionCount;

    public List<QuestionItemData> questions;
}
