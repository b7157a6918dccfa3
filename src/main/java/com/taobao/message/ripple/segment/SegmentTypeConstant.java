/*
 * Names segment types; TYPE_MESSAGE is 0, the key that MixInbox.getSegmentList reads.
 */
package com.taobao.message.ripple.segment;

public class SegmentTypeConstant {
    public static int TYPE_MESSAGE = 0;
}
