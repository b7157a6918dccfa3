/*
 * Parses a JSON protocol message with fastjson into ProtocolInfo. It then uses the header type to
 * find a registered body handler in ProtocolTypeMapping and stores that handler's output in
 * bodyEntity. process does both steps, while processHead and processBody split them, letting a
 * caller read the header first and parse the body later. In release builds, failures become code
 * 20001 results, or null from processBody. In debug builds they are rethrown as
 * IllegalArgumentException.
 */
package com.taobao.message.kit.procotol;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.Env;

public class ProtocolParser {
    @NonNull
    public static Result<ProtocolInfo> process(String message) {
        // Exceptions from parsing or from the body handler are caught here, not in processImpl.
        try {
            return processImpl(message);
        } catch (Exception e) {
            // Debug builds rethrow with the cause wrapped. Release builds return 20001 with the
            // exception text.
            if (Env.isDebug()) {
               throw new IllegalArgumentException("message parse error." , e);
            }
           return Result.obtain("20001", e.toString(), null);
        }
    }


    @NonNull
    private static Result<ProtocolInfo> processImpl(String message) {
        ProtocolInfo protocolInfo = JSON.parseObject(message,ProtocolInfo.class);
        // A message that parses to null, or one without a header, is rejected before header.type
        // is read.
        if (protocolInfo == null || protocolInfo.header == null) {
            return Result.obtain("20001", "protocolInfo/header is null.", null);
        }
        ProtocolBodyHandler<?> bodyHandler =  ProtocolTypeMapping.getProtocolBodyHandler(protocolInfo.header.type);
        // An unregistered type gives 20001 "unknow type." instead of a result without a parsed
        // body.
        if (bodyHandler == null) {
            return Result.obtain("20001", "unknow type.", null);
        }
        // The handler's output goes to bodyEntity, while the raw string stays in body.
        protocolInfo.bodyEntity = bodyHandler.process(protocolInfo.body);
        return Result.obtain(protocolInfo);
    }


    @NonNull
    public static Result<ProtocolInfo> processHead(String message) {
        try {
            // Runs the same header checks as processImpl but skips the body handler, so bodyEntity
            // is left unset.
            ProtocolInfo protocolInfo = JSON.parseObject(message,ProtocolInfo.class);
            if (protocolInfo == null || protocolInfo.header == null) {
                return Result.obtain("20001", "protocolInfo/header is null.", null);
            }
            return Result.obtain(protocolInfo);
        } catch (Exception e) {
            if (Env.isDebug()) {
               throw new IllegalArgumentException("message parse error." , e);
            }
            return Result.obtain("20001", e.toString(), null);
        }
    }

    public static Object processBody(String body,int type) {
        try {
            ProtocolBodyHandler<?> bodyHandler =  ProtocolTypeMapping.getProtocolBodyHandler(type);
            // An unknown type returns null, just as a release-build failure does, so a null result
            // does not say which case happened.
            if (bodyHandler == null) {
                return null;
            }
            return bodyHandler.process(body);
        } catch(Exception e) {
            if (Env.isDebug()) {
               throw new IllegalArgumentException("message parse error." , e);
            }
            return null;
        }
    }

}
