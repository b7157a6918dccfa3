/*
 * Declares typed get and put by string key, each also available scoped by a Code. The caller
 * chooses the type S.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

public interface ExecuteStore {
    <S> S get(String key);
    <S> S get(Code code, String key);
    <S> void put(String key, S data);
    <S> void put(Code code, String key, S data);
}
