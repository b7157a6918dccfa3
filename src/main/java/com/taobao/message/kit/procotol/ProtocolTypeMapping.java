/*
 * Static registry from an integer protocol type to one body handler instance.
 * registerProtocolBodyHandler fills it and ProtocolParser reads it.
 */
package com.taobao.message.kit.procotol;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.util.MessageLog;

/**
 * 协议type类型与消息体处理{@link ProtocolBodyHandler} 映射
 */

public class ProtocolTypeMapping  {

    /**
     * Lookups return null for an unregistered type, and a second registration for a type replaces
     * the first.
     */
    private static SparseArray<ProtocolBodyHandler> typeToBodyHandler = new SparseArray<>();


    /**
     * 获取消息体处理器
     *
     * @param type
     * @return
     */
    @Nullable
    public static ProtocolBodyHandler<?> getProtocolBodyHandler(int type) {
        return typeToBodyHandler.get(type);
    }

    /**
     * 注册消息体处理器
     *
     * @param type
     * @param handler
     */

    public static void registerProtocolBodyHandler(int type, @NonNull Class<? extends ProtocolBodyHandler> handler) {
        try {
            // Instantiates the handler class once through its no-argument constructor. If that
            // fails, the error is only logged, and the type stays unmapped or keeps its earlier
            // handler.
            typeToBodyHandler.put(type, handler.newInstance());
        } catch (Exception e) {
            MessageLog.e("ProtocolTypeMapping",e);
        }
    }

}
