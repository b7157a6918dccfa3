// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): a recommended room.
package com.taobao.taolive.sdk.model.common;

public class Recommend {
}
