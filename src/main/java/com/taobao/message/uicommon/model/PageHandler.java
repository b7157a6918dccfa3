package com.taobao.message.uicommon.model;

/**
 * Opens or closes a page, with the caller given as a sender string.
 */
public interface PageHandler {
    void open(PageInfo info,String sender);
    void close(String sender);

}
