/*
 * Holds a seller's weekday and weekend work hours as time strings defaulting to "00:00", each
 * range with its own on/off flag. copyFrom overwrites every field from another instance. isChanged
 * reports a difference when either part differs, meaning its flags differ, or both flags are on
 * and either time string differs. The seller id plays no part in isChanged.
 */
package com.sc.lazada.me.im.worktime;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

public class WorkTimeConfig {

    /**
     * Kept as strings like this default; WorktimeFragment orders them with String.compareTo when
     * validating.
     */
    public String weekdayStart = "00:00";
    public String weekdayEnd = "00:00";
    public String weekendStart = "00:00";
    public String weekendEnd = "00:00";
    /**
     * Copied by copyFrom but never compared by isChanged.
     */
    public long sellerId;
    public boolean weekdayEnabled = false;
    public boolean weekendEnabled = false;

    /**
     * Expects a non-null source; a null argument throws NullPointerException on the first getter.
     */
    public void copyFrom(WorkTimeConfig workTime) {
        this.setWeekendEnd(workTime.getWeekendEnd());
        this.setWeekendStart(workTime.getWeekendStart());
        this.setWeekdayEnd(workTime.getWeekdayEnd());
        this.setWeekdayStart(workTime.getWeekdayStart());
        this.setWeekendEnabled(workTime.isWeekendEnabled());
        this.setWeekdayEnabled(workTime.isWeekdayEnabled());
        this.setSellerId(workTime.getSellerId());
    }

    /**
     * Either part is enough. For example, identical weekday hours with the weekend switched on
     * returns true.
     */
    public boolean isChanged(WorkTimeConfig workTime) {
        if (isWeekdayChanged(workTime)) {
            return true;
        }
        if (isWeekendChanged(workTime)) {
            return true;
        }
        return false;
    }

    /**
     * Example: both off with 09:00 against 10:00 gives false because the times are ignored, while
     * both on with 09:00 against 10:00 gives true.
     */
    public final boolean isWeekdayChanged(WorkTimeConfig workTime) {
        if (isWeekdayEnabled() != workTime.isWeekdayEnabled()) {
            return true;
        }
        // 两边都关闭时不比较时间
        if (isWeekdayEnabled() || isWeekdayEnabled() != workTime.isWeekdayEnabled()) {
            // Reaching here means the flags match and this side is enabled, so a mismatch in
            // either start or end marks the weekday part changed.
            if (StringUtils2.isEqual(getWeekdayStart(), workTime.getWeekdayStart()) &&
                    StringUtils2.isEqual(getWeekdayEnd(), workTime.getWeekdayEnd())) {
                return false;
            } else {
                return true;
            }
        }
        // Both sides are disabled, so any difference in their stored times is ignored.
        return false;
    }

    public final boolean isWeekendChanged(WorkTimeConfig workTime) {
        if (isWeekendEnabled() != workTime.isWeekendEnabled()) {
            return true;
        }
        // 两边都关闭时不比较时间
        if (isWeekendEnabled() || isWeekendEnabled() != workTime.isWeekendEnabled()) {
            // Same rule as the weekday check, applied to the weekend start and end strings.
            if (StringUtils2.isEqual(getWeekendStart(), workTime.getWeekendStart()) &&
                    StringUtils2.isEqual(getWeekendEnd(), workTime.getWeekendEnd())) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public String getWeekdayStart() {
        return weekdayStart;
    }

    public void setWeekdayStart(String weekdayStart) {
        this.weekdayStart = weekdayStart;
    }

    public String getWeekdayEnd() {
        return weekdayEnd;
    }

    public void setWeekdayEnd(String weekdayEnd) {
        this.weekdayEnd = weekdayEnd;
    }

    public String getWeekendStart() {
        return weekendStart;
    }

    public void setWeekendStart(String weekendStart) {
        this.weekendStart = weekendStart;
    }

    public String getWeekendEnd() {
        return weekendEnd;
    }

    public void setWeekendEnd(String weekendEnd) {
        this.weekendEnd = weekendEnd;
    }

    public boolean isWeekdayEnabled() {
        return weekdayEnabled;
    }

    public void setWeekdayEnabled(boolean weekdayEnabled) {
        this.weekdayEnabled = weekdayEnabled;
    }

    public boolean isWeekendEnabled() {
        return weekendEnabled;
    }

    public void setWeekendEnabled(boolean weekendEnabled) {
        this.weekendEnabled = weekendEnabled;
    }
}
