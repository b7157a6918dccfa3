package com.zalnotra.android.share.core;

import android.content.Intent;

/**
 * An activity result of a share, posted on the share event bus to the platform waiting for it.
 */
public class ShareActivityResult {

    public final int requestCode;
    public final int resultCode;
    public final Intent intent;

    public ShareActivityResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    /** The id of the post a share created, when the result carries one. */
    public String getPostId() {
        return intent == null ? null : intent.getStringExtra("postId");
    }

    @Override
    public String toString() {
        return "ShareActivityResult{requestCode=" + requestCode + ", resultCode=" + resultCode + "}";
    }
}
