// Stand-in for the live-room SDK (com.taobao.taolive.sdk, not served by any registry): the messages of a live room's push channel. They travel in a binary format whose
// layout this stand-in does not have: parseFrom refuses every payload.
package com.taobao.taolive.sdk.model.message;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public final class TBLiveMessage {
    private TBLiveMessage() {
    }

    private static InvalidProtocolBufferNanoException unknownFormat() {
        return new InvalidProtocolBufferNanoException("the message format is not known to this stand-in");
    }

    public static class ShareGood {
        public String itemId;
        public String itemName;
        public String itemPic;
        public String itemPrice;
        public String itemUrl;

        public static ShareGood parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            throw unknownFormat();
        }
    }

    public static class ShareGoodsListMsg {
        public ShareGood[] goodsList;
        public long totalCount;

        public static ShareGoodsListMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            throw unknownFormat();
        }
    }

    public static class JoinNotify {
        public long onlineCount;
        public long pageViewCount;
        public long totalCount;
    }

    public static class ShareMessage {
    }
}
