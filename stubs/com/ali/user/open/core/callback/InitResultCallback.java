// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): told when the SDK is ready.
package com.ali.user.open.core.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
