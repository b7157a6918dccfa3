package com.zalnotra.android.compat.shortlink;

/**
 * The decoded share short link: content holds the link it stands for.
 */
public class DecodeShortLinkResponse {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
