package com.global.seller.center.home.widgets.universityV2;

import java.io.Serializable;

/**
 * One course of the university card: its name, cover, views, link, the query it was listed under,
 * and whether it is live now.
 */
public class UniversityCardEntityV2 implements Serializable {
    public String id;
    public String name;
    public String thumbnailUrl;
    public String url;
    public String viewCount;
    public String queryType;
    public boolean live;

    public boolean liveOpen() {
        return live;
    }
}
