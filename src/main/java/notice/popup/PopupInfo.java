/*
 * Holds one server-sent popup notice: its display text, button label, a validity window, the
 * action to run on confirm with its targets, and a list of typed content items. PopupParser fills
 * it, and SystemNoticePopup reads it to build the dialog and to pick the confirm action.
 * isOpenWebsite and isOpenPlugin compare eventName with fixed strings to choose that action.
 */
package notice.popup;

import android.text.TextUtils;

import java.util.List;

public class PopupInfo {

    public String title;
    public String buttonName;
    /**
     * Compared inclusively with the synced server time in requestPopup, so the popup shows only
     * while start <= now <= end.
     */
    public long startTime;
    public long endTime;
    public String eventName;
    /**
     * Navigation target for the openWebsite action, read from bizData.url.
     */
    public String bizUrl;
    public String appKey;
    /**
     * Navigation target for the openPlugin action, read from the url inside the JSON string held
     * in bizData.page.
     */
    public String pageUrl;
    public String extraData;
    public String imageUrl;
    public String subTitle;
    public List<ContentItem> contents;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<ContentItem> getContents() {
        return contents;
    }

    public void setContents(List<ContentItem> contents) {
        this.contents = contents;
    }

    public boolean isOpenWebsite() {
        // TextUtils.equals returns false for a null eventName, so a missing event falls through to
        // the unknown-event log in SystemNoticePopup.e.
        return TextUtils.equals("openWebsite", eventName);
    }

    public boolean isOpenPlugin() {
        return TextUtils.equals("openPlugin", eventName);
    }

    /**
     * One typed piece of popup content; SystemNoticePopup.h uses the value of the first item whose
     * type is "img" as the title image.
     */
    public static class ContentItem {
        public String type;
        public String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
