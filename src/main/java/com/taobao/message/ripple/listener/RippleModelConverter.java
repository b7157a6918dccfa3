/*
 * Contract with two hooks that receive a SessionModel or a MessageModel and return nothing.
 */
package com.taobao.message.ripple.listener;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;

public interface RippleModelConverter {

    void sessionModelConvert(SessionModel sessionModel);

    void messageModelConvert(MessageModel messageModel);
}
