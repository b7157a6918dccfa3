package com.taobao.message.common.inter.service.model.pdo;

/**
 * A colour tag (star) a conversation can carry: its id, the string resource of its colour's name,
 * its icon, the check mark and background of its row, and whether it is picked.
 */
public class ColorTagInfo {
    private final String tagId;
    private final int tagColor;
    private final int tagIconId;
    private final int checkIcon;
    private final int backgroundId;
    private boolean check;

    public ColorTagInfo(String tagId, int tagColor, int tagIconId, int checkIcon, int backgroundId) {
        this.tagId = tagId;
        this.tagColor = tagColor;
        this.tagIconId = tagIconId;
        this.checkIcon = checkIcon;
        this.backgroundId = backgroundId;
    }

    public String getTagId() {
        return tagId;
    }

    public int getTagColor() {
        return tagColor;
    }

    public int getTagIconId() {
        return tagIconId;
    }

    public int getCheckIcon() {
        return checkIcon;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
