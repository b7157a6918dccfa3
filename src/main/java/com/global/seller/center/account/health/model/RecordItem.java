/*
 * Describes one violation record: its points, effective time, time tip, violation text and
 * description, appeal status, the item it concerns, and the actions offered on it. Points are kept
 * as a String here, unlike PointRule, which holds an int.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * A violation record: its id, points, time, the item concerned, the violation, the appeal status and the actions offered.
 */
public class RecordItem implements Serializable {

    private String recordId;
    private String point;
    private String effectiveTime;
    private String timeTips;
    /**
     * The nested ItemInfo is itself Serializable, so a record can be serialized with its item
     * attached.
     */
    private ItemInfo itemInfo;
    private String violationTypeText;
    private String violationTypeDesc;
    private String appealStatusText;
    /**
     * Each action is a RecordItemAction with a label, a style and a page; the list is kept by
     * reference and is null until set.
     */
    private List<RecordItemAction> actionList;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getTimeTips() {
        return timeTips;
    }

    public void setTimeTips(String timeTips) {
        this.timeTips = timeTips;
    }

    public ItemInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public String getViolationTypeText() {
        return violationTypeText;
    }

    public void setViolationTypeText(String violationTypeText) {
        this.violationTypeText = violationTypeText;
    }

    public String getViolationTypeDesc() {
        return violationTypeDesc;
    }

    public void setViolationTypeDesc(String violationTypeDesc) {
        this.violationTypeDesc = violationTypeDesc;
    }

    public String getAppealStatusText() {
        return appealStatusText;
    }

    public void setAppealStatusText(String appealStatusText) {
        this.appealStatusText = appealStatusText;
    }

    public List<RecordItemAction> getActionList() {
        return actionList;
    }

    public void setActionList(List<RecordItemAction> actionList) {
        this.actionList = actionList;
    }

    /** The item a record concerns. */
    public static class ItemInfo implements Serializable {
        /**
         * The item's image and title are both strings, null until set, and the image value is
         * passed on unchanged.
         */
        private String img;
        private String title;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
