package com.sc.lazada.order.detail.protocol;

import java.io.Serializable;

/**
 * What a buyer and seller sent while negotiating a return: pictures and videos.
 */
public class OrderNegotiationHistoryInfo implements Serializable {

    /** A picture, or a video with its cover picture. */
    public static class OrderInfo implements Serializable {

        public String coverUrl;
        public String videoId;
        public String videoUrl;
    }
}
