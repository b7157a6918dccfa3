/*
 * Lets a page supply its page name and SPM B value for tracking.
 */
package com.zalnotra.android.feedgenerator.base.usertrack;

public interface ILazPageUserTrack {

    String getPageName();

    String getPageSpmB();

}
