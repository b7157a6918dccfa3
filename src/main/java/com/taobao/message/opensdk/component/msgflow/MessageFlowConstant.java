/*
 * Holds the message flow page size as a mutable static, which starts at 10.
 */
package com.taobao.message.opensdk.component.msgflow;

public class MessageFlowConstant {
    public static int PAGE_VISIBLE_SIZE = 10;
}
