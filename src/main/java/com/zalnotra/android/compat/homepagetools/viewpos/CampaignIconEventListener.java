package com.zalnotra.android.compat.homepagetools.viewpos;

/**
 * Hears that the campaign icon's state has to be checked again.
 */
public interface CampaignIconEventListener {
    void onIconStateNeedCheck();
}
