// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): calls to the member server. There is no server here: each call ends in
// onSystemError with the code NO_NETWORK.
package com.ali.user.open.core.service;

import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;

public class RpcService {
    public static final String NO_NETWORK = "NO_NETWORK";

    public <T> void remoteBusiness(RpcRequest request, Class<T> resultType, RpcRequestCallbackWithCode callback) {
        if (callback != null) {
            RpcResponse<T> response = new RpcResponse<>();
            response.message = NO_NETWORK;
            callback.onSystemError(NO_NETWORK, response);
        }
    }
}
