package com.zalnotra.android.compat.homepagetools.viewpos;

import android.app.Activity;
import android.view.View;

/**
 * The home page's side of the campaign icon: its link and images, exposure and navigation.
 */
public interface HomepageHandler {
    String getClickUrl();

    String getFullIcon();

    String getImage();

    void setExposure(View view);

    boolean checkIsComapignIconShownPos();

    void navUrl(Activity activity, String url);

    /**
     * The home tab's side: its icon's exposure and clicks, and the home page version.
     */
    interface HomeTabHandler {
        void setExposure(View view, String url);

        boolean checkTabIconShow();

        String getHPVersion();

        void onClick(View view, String url);
    }
}
