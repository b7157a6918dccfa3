// Stand-in for the media player SDK (com.taobao.mediaplay, not served by any registry): how the picture fits the player.
package com.taobao.mediaplay.player;

public enum MediaAspectRatio {
    DW_FIT_CENTER
}
