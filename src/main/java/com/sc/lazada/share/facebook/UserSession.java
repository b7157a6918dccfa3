/*
 * Holds the current UserInfo for one user id in memory, backed by a UserInfoStore. The info is
 * loaded from the store when the session is built and written back by setUserInfo. Each getter
 * returns null when no info is held, and clear empties both the memory copy and the stored entry.
 */
package com.sc.lazada.share.facebook;

import com.facebook.AccessToken;

/**
 * Access management session
 */
public class UserSession {
    public final UserInfoStore store;
    public UserInfo userInfo;

    public UserSession(String userId) {
        this.store = new UserInfoStore(userId);
        this.userInfo = store.load();
    }

    public void clear() {
        userInfo = null;
        store.remove();
    }

    public AccessToken getAccessToken() {
        return userInfo != null ? userInfo.getAccessToken() : null;
    }

    public String getUserId3() {
        // When userInfo is present, its access token is used without a null check.
        return userInfo != null ? userInfo.getAccessToken().getUserId() : null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userInfo != null ? userInfo.getUserName() : null;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Passing null clears only the copy in memory; the stored entry remains until clear is
        // called.
        if (userInfo == null) {
            return;
        }
        store.save(userInfo);
    }

}
