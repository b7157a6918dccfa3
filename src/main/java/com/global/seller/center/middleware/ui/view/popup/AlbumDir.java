package com.global.seller.center.middleware.ui.view.popup;

import android.text.TextUtils;

/**
 * One album of the photo picker: its name and how many pictures it holds. Albums are the same
 * when their names are.
 */
public class AlbumDir {
    public String name;
    public String count;

    public AlbumDir(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AlbumDir && TextUtils.equals(name, ((AlbumDir) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
