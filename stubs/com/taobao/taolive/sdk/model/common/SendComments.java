// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the answer to a sent comment.
package com.taobao.taolive.sdk.model.common;

public class SendComments {
}
