// Stand-in for the UC web view kernel SDK (outside code that no registry serves): a history entry of the UC
// web view: the platform's entry.
package com.uc.webview.export;

import android.graphics.Bitmap;

public class WebHistoryItem extends android.webkit.WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    public WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    @Override public int getId() { return item.getId(); }
    @Override public String getUrl() { return item.getUrl(); }
    @Override public String getOriginalUrl() { return item.getOriginalUrl(); }
    @Override public String getTitle() { return item.getTitle(); }
    @Override public Bitmap getFavicon() { return item.getFavicon(); }

    @Override
    protected WebHistoryItem clone() {
        return new WebHistoryItem(item);
    }
}
