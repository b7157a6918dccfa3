package com.taobao.message.opensdk.component.panel.model;

/**
 * An extend-panel item as shown: title, icon-font glyph or icon resource (used when above 0), the
 * "new" mark, and the action it fires.
 */
public class ExtendVO {
    public String title;
    public String iconId;
    public int iconResId;
    public boolean isShowNewIcon;
    public String action;
    public String actionUrl;
}
