// Stand-in for the messaging SDK (outside code that no registry serves): MtopQueryMessageListResponse, with only what the app calls.
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

public class MtopQueryMessageListResponse {
}
