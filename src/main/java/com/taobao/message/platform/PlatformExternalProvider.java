/*
 * Hooks for messages handled outside the platform's own store: lookups by Code, removing or
 * marking read lists of them with results reported through a listener, and an unread count per
 * identifier. MessageInitializer.start calls initExternal once after setting up every identifier.
 */
package com.taobao.message.platform;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.MessageActionState;

import java.util.List;

public interface PlatformExternalProvider {

    void initExternal();

    String getExternalNodeId(Code code);

    boolean isExternalMessage(Code code);

    void removeExternalMessageListByMessageCodeList(List<Code> codeList, GetResultListener<List<MessageActionState>, Object> listener, CallContext context);

    void readExternalMessageListByMessageCodeList(List<Code> codeList, GetResultListener<List<MessageActionState>, Object> listener, CallContext context);

    Long getExternalNonReadNum(String identifier);

}
