package com.zalnotra.android.videosdk.params;

/**
 * What a LazVideoView plays: the video (a path or URL), its cover, and the business and tracking
 * names it is played under.
 */
public class LazVideoViewParams {
    public String mVideoId;
    public String mCoverUrl;
    public String mBizId;
    public String mToken;
    public String feedId;
    public String spmUrl;
}
