/*
 * Holds an int key, an int type and a view. Equality and the hash code use only key, so two
 * ViewKeys with the same key but a different type or view count as equal and map to the same hash
 * map entry.
 */
package com.global.seller.center.business.message.views;

import android.view.View;

import java.util.Objects;

public class ViewKey {

    public int key;
    public int type;
    public View view;

    public ViewKey(int key, int type, View view) {
        this.key = key;
        this.type = type;
        this.view = view;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ViewKey viewKey = (ViewKey) o;
        return key == viewKey.key;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
}
