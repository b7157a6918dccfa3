/*
 * Contract for turning a message's raw body string into a typed object.
 */
package com.taobao.message.kit.procotol;

import androidx.annotation.NonNull;

public interface ProtocolBodyHandler<BODY> {
    BODY process(@NonNull String body );
}
