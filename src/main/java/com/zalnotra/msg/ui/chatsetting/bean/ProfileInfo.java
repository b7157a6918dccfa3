/*
 * Holds what the chat settings screen displays about the other party of a chat: id, name, avatar,
 * country and its flag, a member badge icon and text, and whether that party is blocked. It is a
 * mutable Serializable bean with one getter and one setter per field and no validation. Any String
 * field may be null, profileFlag starts at 0 and blocked starts at false.
 */
package com.zalnotra.msg.ui.chatsetting.bean;

import java.io.Serializable;

/**
 * The other party of a chat as the settings screen shows it.
 */
public class ProfileInfo implements Serializable {

    private String userId;
    private String profileName;
    /**
     * The avatar and member icon are held as strings, unlike the flag, which is an int drawable
     * id.
     */
    private String profileIcon;
    private String profileCountry;
    /** A drawable resource of the country's flag, 0 for none. */
    private int profileFlag;
    private String profileMemberIcon;
    private String profileMemberContent;
    /**
     * A stored flag: it changes only when setBlocked is called, not by querying anything.
     */
    private boolean blocked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileIcon() {
        return profileIcon;
    }

    public void setProfileIcon(String profileIcon) {
        this.profileIcon = profileIcon;
    }

    public String getProfileCountry() {
        return profileCountry;
    }

    public void setProfileCountry(String profileCountry) {
        this.profileCountry = profileCountry;
    }

    public int getProfileFlag() {
        return profileFlag;
    }

    public void setProfileFlag(int profileFlag) {
        this.profileFlag = profileFlag;
    }

    public String getProfileMemberIcon() {
        return profileMemberIcon;
    }

    public void setProfileMemberIcon(String profileMemberIcon) {
        this.profileMemberIcon = profileMemberIcon;
    }

    public String getProfileMemberContent() {
        return profileMemberContent;
    }

    public void setProfileMemberContent(String profileMemberContent) {
        this.profileMemberContent = profileMemberContent;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
