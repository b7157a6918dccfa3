/*
 * Serializable data holder for a notice category's identity, display texts, icon, unread count and
 * notification flag, read and written through getters and setters.
 */
package com.sc.lazada.notice.domain;

import java.io.Serializable;

public class NoticeCategoryEntity implements Serializable {
    /**
     * A fixed serial version keeps previously serialized instances readable; change it only when
     * the serialized form must deliberately break compatibility.
     */
    private static final long serialVersionUID = 5288895767034050867L;
    private Long userId;
    private String categoryKey;
    private Long categoryId;
    private String categoryCode;
    private String displayKey;
    private String displayName;
    private String description;
    /**
     * Boxed and possibly null; NoticeCategory.isUnread treats null or zero as read, so only counts
     * above zero mark a category unread.
     */
    private Integer unread;
    /**
     * Holds 1 for enabled and 0 for disabled when set through NoticeCategory's boolean setter;
     * NoticeCategory reads null as enabled.
     */
    private Integer needNotice;
    private String icon;
    private boolean editable;
    private Integer id;

    public String getCategoryCode() {
        return categoryCode;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayKey() {
        return displayKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns the raw nullable flag; unboxing it directly throws on null, which is why
     * NoticeCategory.isNotice null-checks it first.
     */
    public Integer getNeedNotice() {
        return needNotice;
    }

    public Integer getUnread() {
        return unread;
    }

    public Long getUserId() {
        return userId;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayKey(String displayKey) {
        this.displayKey = displayKey;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNeedNotice(Integer needNotice) {
        this.needNotice = needNotice;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
