/*
 * One page of list results with paging counters; the fragment copies pageNo back into its page
 * counter after each successful load.
 */
package com.zalnotra.msg.ui.dto;

import java.io.Serializable;
import java.util.List;

public class QaListResponse implements Serializable {
    public int pageNo;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public int totalQuestionNum;

    public List<MessageItemData> modelList;
}
