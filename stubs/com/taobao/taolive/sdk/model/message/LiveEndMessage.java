// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the message that a live broadcast has ended.
package com.taobao.taolive.sdk.model.message;

public class LiveEndMessage {
}
