/*
 * Serializable language entry; a source language holds the languages it can translate to as nested
 * beans of the same type.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import java.io.Serializable;
import java.util.List;

/**
 * A translation language: its short code, its name, and the languages it translates to.
 */
public class LanguageBean implements Serializable {

    private String breviary;
    private String langName;
    /**
     * The targets are LanguageBeans too; the list is null until setTargetList is called, and is
     * stored as given.
     */
    private List<LanguageBean> targetList;

    public String getBreviary() {
        return breviary;
    }

    public void setBreviary(String breviary) {
        this.breviary = breviary;
    }

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public List<LanguageBean> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<LanguageBean> targetList) {
        this.targetList = targetList;
    }
}
