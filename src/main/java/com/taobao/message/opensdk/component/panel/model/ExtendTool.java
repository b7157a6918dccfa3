package com.taobao.message.opensdk.component.panel.model;

/**
 * A tool of the chat input's extend panel: its title, icon-font glyph, whether it shows as new, its
 * type, the action it fires and, for a link, the url.
 */
public class ExtendTool {
    public String title;
    public String iconId;
    public boolean isShowNewIcon;
    public int type;
    public String action;
    public String actionUrl;

    public ExtendTool(String title, String iconId, boolean isShowNewIcon, int type, String action) {
        this(title, iconId, isShowNewIcon, type, action, null);
    }

    public ExtendTool(String title, String iconId, boolean isShowNewIcon, int type, String action, String actionUrl) {
        this.title = title;
        this.iconId = iconId;
        this.isShowNewIcon = isShowNewIcon;
        this.type = type;
        this.action = action;
        this.actionUrl = actionUrl;
    }
}
