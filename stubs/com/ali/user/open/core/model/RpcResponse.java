// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): the member server's answer.
package com.ali.user.open.core.model;

public class RpcResponse<T> {
    public int code;
    public String message;
    public T returnValue;
}
