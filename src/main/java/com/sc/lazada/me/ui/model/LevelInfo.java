/*
 * Plain holder of the level card's fields. Its only logic maps the stored int level to the Level
 * enum when read, falling back to LEVEL_0 when no constant matches.
 */
package com.sc.lazada.me.ui.model;

/**
 * The seller's level card: the level (0 none to 7 top), its texts and pictures, the progress to
 * the next level, and the rank in the main category.
 */
public class LevelInfo {

    private int level;
    private String title;
    private String desc;
    private String tips;
    private String iconUrl;
    private String bgImgUrl;
    /**
     * Stored as an int with no range check; nothing here clamps it.
     */
    private int progress;
    /**
     * The rank and its trend are strings, and no comparison or parsing is done on them here.
     */
    private String rank;
    private String rankTrend;
    private String currentMainCategory;
    /**
     * Defaults to false until set.
     */
    private boolean levelInfoVisible;

    /** The level's look; a value outside 0..7 counts as none. */
    public Level getLevel() {
        // A linear search over Level.values(). With level 3 it returns the constant whose
        // getValue() is 3; with 9 no constant matches and the loop falls through to LEVEL_0.
        for (Level l : Level.values()) {
            if (l.getValue() == level) {
                return l;
            }
        }
        return Level.LEVEL_0;
    }

    /**
     * Stores the raw int without checking it; the range is only handled when getLevel reads it
     * back.
     */
    public void setLevel(int level) { this.level = level; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getBgImgUrl() { return bgImgUrl; }
    public void setBgImgUrl(String bgImgUrl) { this.bgImgUrl = bgImgUrl; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public String getRank() { return rank; }
    public void setRank(String rank) { this.rank = rank; }
    public String getRankTrend() { return rankTrend; }
    public void setRankTrend(String rankTrend) { this.rankTrend = rankTrend; }
    public String getCurrentMainCategory() { return currentMainCategory; }
    public void setCurrentMainCategory(String currentMainCategory) { this.currentMainCategory = currentMainCategory; }
    public boolean isLevelInfoVisible() { return levelInfoVisible; }
    public void setLevelInfoVisible(boolean levelInfoVisible) { this.levelInfoVisible = levelInfoVisible; }
}
