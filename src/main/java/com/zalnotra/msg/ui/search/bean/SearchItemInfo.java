/*
 * Serializable row model for grouped search results: a conversation id, nickname, avatar URL,
 * message count, content and category, plus a searchType that the list adapter reads to choose the
 * row kind (2 for the load-more footer, anything else a conversation row).
 */
package com.zalnotra.msg.ui.search.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SearchItemInfo implements Serializable {

    private String searchItemId;

    private String nickName;

    private String headUrl;

    private int messageCount;

    private String content;

    private String category;

    /**
     * Defaults to 0, so items without an explicit type render as normal rows.
     */
    private int searchType;


    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality holds when the searchItemId strings match, and TextUtils.equals also treats two
        // null ids as equal, so two footer items with no id compare equal. Otherwise equals falls
        // back to identity.
        if (obj != null && obj instanceof SearchItemInfo) {
            if (TextUtils.equals(this.searchItemId, ((SearchItemInfo)obj).getSearchItemId())) {
                return true;
            }
        }
        return super.equals(obj);
    }


    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSearchItemId() {
        return searchItemId;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSearchItemId(String searchItemId) {
        this.searchItemId = searchItemId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
