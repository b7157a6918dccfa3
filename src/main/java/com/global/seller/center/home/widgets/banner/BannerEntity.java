package com.global.seller.center.home.widgets.banner;

import java.io.Serializable;

/**
 * One banner of the home banner widgets. Type 1 opens its native page; the others their link.
 */
public class BannerEntity implements Serializable {
    public String id;
    public String title;
    public int type;
    public int level;
    public int status;
    public String lang;
    public String picUrl;
    public String bannerImg;
    public String linkUrl;
    public String nativeUrl;
    public String redirectUrl;
    /** The banner's place in the list, counted from 1; set by the adapter, not the answer. */
    public int localIndex;
}
