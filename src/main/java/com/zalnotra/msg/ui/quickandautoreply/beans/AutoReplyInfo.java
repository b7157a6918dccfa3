/*
 * Each reply kind is a switch plus its text, and the offered actions sit behind their own switch.
 * The getter and setter pairs follow bean naming, with isX for the booleans, which is what
 * bean-based JSON mapping matches on. Nothing is checked or defaulted: switches start false and
 * texts and the action list start null.
 */
package com.zalnotra.msg.ui.quickandautoreply.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The seller's automatic replies: the welcome message, the out-of-hours message, the holiday message, and the
 * actions offered to buyers. Read and saved as JSON.
 */
public class AutoReplyInfo implements Serializable {

    /**
     * A switch and its text are set separately, so a text can be held while its switch is off.
     */
    private boolean welcomeSwitch;
    private String welcomeText;
    private boolean workTimeSwitch;
    private String workTimeText;
    private boolean holidaySwitch;
    private String holidayText;
    /**
     * Paired with actionTable rather than with a text.
     */
    private boolean actionSwitch;
    /**
     * Null until set; the setter stores the list passed in and the getter returns that same list,
     * not a copy.
     */
    private List<ActionItem> actionTable;

    public boolean isWelcomeSwitch() {
        return welcomeSwitch;
    }

    public void setWelcomeSwitch(boolean welcomeSwitch) {
        this.welcomeSwitch = welcomeSwitch;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public boolean isWorkTimeSwitch() {
        return workTimeSwitch;
    }

    public void setWorkTimeSwitch(boolean workTimeSwitch) {
        this.workTimeSwitch = workTimeSwitch;
    }

    public String getWorkTimeText() {
        return workTimeText;
    }

    public void setWorkTimeText(String workTimeText) {
        this.workTimeText = workTimeText;
    }

    public boolean isHolidaySwitch() {
        return holidaySwitch;
    }

    public void setHolidaySwitch(boolean holidaySwitch) {
        this.holidaySwitch = holidaySwitch;
    }

    public String getHolidayText() {
        return holidayText;
    }

    public void setHolidayText(String holidayText) {
        this.holidayText = holidayText;
    }

    public boolean isActionSwitch() {
        return actionSwitch;
    }

    public void setActionSwitch(boolean actionSwitch) {
        this.actionSwitch = actionSwitch;
    }

    public List<ActionItem> getActionTable() {
        return actionTable;
    }

    public void setActionTable(List<ActionItem> actionTable) {
        this.actionTable = actionTable;
    }

    /** An action offered to buyers with the welcome message. */
    public static class ActionItem implements Serializable {

        /**
         * The only field an action has, so its JSON form is just this title.
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
