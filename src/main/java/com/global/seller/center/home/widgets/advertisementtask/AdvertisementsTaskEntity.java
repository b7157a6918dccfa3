/*
 * A plain data holder that fastjson fills by field name from the widget's "model" JSON, so every
 * field may be null and each consumer checks before use. TaskPopup supplies the task dialog's
 * title and its rows, which the item adapter binds. CompleteTaskPopup supplies the title and
 * message for the prompt opened from the redeem button. Every class implements Serializable, so
 * instances can go through Java serialization.
 */
package com.global.seller.center.home.widgets.advertisementtask;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class AdvertisementsTaskEntity implements Serializable {
    public static class CompleteTaskPopup implements Serializable {
        public @Nullable String title;
        public @Nullable String desc;
    }

    public static class TaskPopup implements Serializable {
        public static class Task implements Serializable {
            public @Nullable String icon;
            public @Nullable String title;
            public @Nullable String desc;
            /**
             * In the item adapter a non-empty actionText wins: the button shows and the status
             * text and icon stay hidden.
             */
            public @Nullable String actionText;
            public @Nullable String actionUrl;
            public @Nullable String taskCode;
            public @Nullable String statusText;
            public @Nullable String statusIcon;
        }

        public @Nullable String title;
        public @Nullable List<Task> taskList;
        public @Nullable String statusUpdateTipsIcon;
        public @Nullable String statusUpdateTipsText;
    }
    public @Nullable String cardTitle;
    /**
     * The widget shows the progress section only when this has at least two entries, and uses the
     * first two.
     */
    public @Nullable List<String> stepTitles;
    /**
     * The widget compares this with two exact URIs to pick built-in behaviour, and opens any other
     * value through the navigator.
     */
    public @Nullable String redeemActionUrl;
    public @Nullable String redeemActionIcon;
    public @Nullable String redeemActionText;
    public @Nullable String redeemActionBackground;
    public @Nullable String redeemActionFontColor;
    public @Nullable String redeemStatusText;
    public @Nullable String rewardIcon;
    public @Nullable String rewardTitle;
    /**
     * Appended after the first step title as a rounded badge, but only when the progress section
     * is shown.
     */
    public @Nullable String residueDay;
    public @Nullable String taskActionText;
    public @Nullable TaskPopup taskPopup;
    public @Nullable CompleteTaskPopup completeTaskPopup;
}
