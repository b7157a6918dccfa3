// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): hears how a call to the member server ended.
package com.ali.user.open.core.model;

public interface RpcRequestCallbackWithCode {
    void onSuccess(RpcResponse response);

    void onSystemError(String code, RpcResponse response);

    void onError(String code, RpcResponse response);
}
