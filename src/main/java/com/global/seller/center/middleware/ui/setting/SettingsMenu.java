/*
 * Holds the data for one settings menu entry: title and description as resource ids and as
 * strings, a checked flag, an icon, an extra icon, a summary, a tip and an ISettingsAction. All
 * fields are public and mutable, so callers may read or write them directly as well as through the
 * accessors. The three constructors fill growing subsets of the fields. SettingsMenuBuilder
 * gathers every field and then produces a finished instance through the longest constructor.
 */
package com.global.seller.center.middleware.ui.setting;

import android.graphics.drawable.Drawable;

public class SettingsMenu {
    public int titleRes;
    public int descriptionRes;
    /**
     * Starts false; the five-argument constructor never touches it, so entries built that way are
     * unchecked.
     */
    public boolean checked = false;
    public String description;
    public String title;
    public ISettingsAction action;
    public Drawable icon;//设置 icon
    /**
     * summary, extraIcon and tip have no getter, setter or constructor parameter, so they are set
     * only by direct field access or by SettingsMenuBuilder.build().
     */
    public CharSequence summary;
    public Drawable extraIcon;
    public String tip;


    public ISettingsAction getAction() {
        return action;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAction(ISettingsAction action) {
        this.action = action;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setDescriptionRes(int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Single no-argument operation stored in the action field; SettingsMenu only holds and returns
     * it and never calls execute itself.
     */
    public interface ISettingsAction {
        void execute();
    }

    /**
     * Leaves checked at false and icon, summary, extraIcon and tip at null.
     */
    public SettingsMenu(int titleRes, int descriptionRes, String title, ISettingsAction action, String description) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.title = title;
        this.action = action;
        this.description = description;
    }

    /**
     * Same as the five-argument form but also sets checked; icon, summary, extraIcon and tip stay
     * null.
     */
    public SettingsMenu(int titleRes, int descriptionRes, String title, ISettingsAction action, String description,
                        boolean checked) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.title = title;
        this.action = action;
        this.description = description;
        this.checked = checked;
    }

    /**
     * Fills seven of the ten fields; SettingsMenuBuilder.build() relies on this form and sets the
     * other three afterwards.
     */
    public SettingsMenu(int titleRes, int descriptionRes, String title, ISettingsAction action, String description,
                        boolean checked, Drawable icon) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.title = title;
        this.action = action;
        this.description = description;
        this.checked = checked;
        this.icon = icon;
    }

    /**
     * Mirrors every SettingsMenu field with the same defaults: checked false, ints 0, references
     * null. Each setter returns the builder so calls can be chained, and every setter writes only
     * its own field. build() may be called more than once and creates a new SettingsMenu from the
     * current values each time.
     */
    public static class SettingsMenuBuilder {
        public int titleRes;
        public int descriptionRes;
        public boolean checked = false;
        public String description;
        public String title;
        public ISettingsAction action;
        public Drawable icon;
        public CharSequence summary;
        public Drawable extraIcon;
        public String tip;


        public SettingsMenu build() {
            // No constructor accepts summary, extraIcon or tip, so they are copied onto the new
            // instance after construction; leaving this out would drop them silently.
            SettingsMenu menu = new SettingsMenu(titleRes, descriptionRes, title, action, description, checked, icon);
            menu.summary = this.summary;
            menu.extraIcon = this.extraIcon;
            menu.tip = this.tip;
            return menu;
        }

        public SettingsMenuBuilder setAction(ISettingsAction action) {
            this.action = action;
            return this;
        }

        public SettingsMenuBuilder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public SettingsMenuBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public SettingsMenuBuilder setDescriptionRes(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public SettingsMenuBuilder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public SettingsMenuBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public SettingsMenuBuilder setSummary(CharSequence summary) {
            this.summary = summary;
            return this;
        }

        public SettingsMenuBuilder setExtraIcon(Drawable extraIcon) {
            this.extraIcon = extraIcon;
            return this;
        }

        public SettingsMenuBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SettingsMenuBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

}
