package com.zalnotra.android.compat.homepagetools.viewpos;

/**
 * Hears the home tab's new icons and festival image.
 */
public interface HomeTabEventListener {
    void updateIconAndText(String icon, String iconSelect);

    void updateFestivalImg(String url, String text);
}
