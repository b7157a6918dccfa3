package com.zalnotra.android.share.api.vo;

import java.io.Serializable;

/**
 * The activity banner shown in the share panel.
 */
public class ShareBannerInfo implements Serializable {

    public String activityId;
    public String activityName;
    public String backImg;
    public String actionUrl;
}
