// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the message that a TV programme's live room changed.
package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.model.common.VideoInfo;

public class TBTVProgramMessage {
    public VideoInfo.TBTVLiveDO liveDO;
}
