// Stand-in for the media player SDK (com.taobao.mediaplay, not served by any registry): how the player fills the screen.
package com.taobao.mediaplay;

public enum MediaPlayScreenType {
    NORMAL
}
