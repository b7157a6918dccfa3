// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): the answer to a member request.
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
