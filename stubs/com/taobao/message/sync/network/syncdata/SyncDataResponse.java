// Stand-in for the messaging SDK (outside code that no registry serves): SyncDataResponse, with only what the app calls.
package com.taobao.message.sync.network.syncdata;

public class SyncDataResponse {
}
