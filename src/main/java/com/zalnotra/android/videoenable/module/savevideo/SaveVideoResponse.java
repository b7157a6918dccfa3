package com.zalnotra.android.videoenable.module.savevideo;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response body of the save-video request; data holds the parsed payload.
 */
public class SaveVideoResponse extends BaseOutDo {
    private SaveVideoResponseModel data;

    public void setData(SaveVideoResponseModel data) {
        this.data = data;
    }

    @Override
    public SaveVideoResponseModel getData() {
        return data;
    }
}
