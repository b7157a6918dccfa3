package com.taobao.message.common.inter.service.model;

import com.taobao.message.common.code.Code;

/**
 * The outcome of an action on one message.
 */
public class MessageActionState {
    public Code messageCode;
    public boolean success;
}
