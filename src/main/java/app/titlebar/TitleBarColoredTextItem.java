/*
 * Adds to the title bar text item the ability to color its text with a ColorStateList, which
 * allows per-state colors, while constructors pass straight through.
 */
package app.titlebar;

import android.content.res.ColorStateList;
import android.view.View.OnClickListener;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class TitleBarColoredTextItem extends TitleBarTextItem {

    public TitleBarColoredTextItem(@StringRes int textId) {
        super(textId);
    }

    public TitleBarColoredTextItem(@StringRes int textId, OnClickListener l) {
        super(textId, l);
    }

    public TitleBarColoredTextItem(@NonNull String text) {
        super(text);
    }

    public TitleBarColoredTextItem(@NonNull String text, OnClickListener l) {
        super(text, l);
    }

    /**
     * Requires createView to have run first, because textView is null before then. The list is not
     * stored, and a later setTextColor call replaces it.
     */
    public void setTextColorList(ColorStateList list) {
        textView.setTextColor(list);
    }
}
