/*
 * Holds a chat's translation pair as two code-and-name string pairs, first and second, plus the
 * list of languages offered for choice. It is a plain mutable bean with no checks: every field
 * starts as null, and the list is stored and returned as given, so a change made through either
 * reference is shared.
 */
package app.translation.model;

import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;

import java.util.List;

/**
 * A chat's translation pair (from and to, each a code and a name) and the languages to choose
 * from.
 */
public class TranslationLanguages {
    private String firstCode;
    private String firstName;
    private String secondCode;
    private String secondName;
    /**
     * Null until setLanguages is called, so readers must allow for a missing list.
     */
    private List<LanguageBean> languages;

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondCode() {
        return secondCode;
    }

    public void setSecondCode(String secondCode) {
        this.secondCode = secondCode;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public List<LanguageBean> getLanguages() {
        return languages;
    }

    public void setLanguages(List<LanguageBean> languages) {
        this.languages = languages;
    }
}
