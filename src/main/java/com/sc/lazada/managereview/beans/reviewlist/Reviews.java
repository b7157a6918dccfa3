/*
 * Plain data read from the review list response; images holds one url per attached photo.
 */
package com.sc.lazada.managereview.beans.reviewlist;

import java.util.List;

/**
 * A buyer's review.
 */
public class Reviews {
    public int rating;
    public String content;
    public String reviewer;
    public String time;
    public int likeCount;
    public List<Image> images;

    public static class Image {
        public String url;
    }
}
