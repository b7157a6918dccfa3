/*
 * Base activity holding the Facebook SDK plumbing shared by the share screens: a CallbackManager
 * that receives activity results, a profile tracker that only logs changes, and an access token
 * tracker that refetches the user profile whenever the token changes. onCreate creates and starts
 * all three, so subclasses must call super.onCreate before using callbackManager. onDestroy stops
 * both trackers before calling super. The profile is refetched through a cached Graph "me" request
 * and stored as the SDK's current profile.
 */
package com.sc.lazada.share.facebook.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.Utility;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import org.json.JSONObject;

public abstract class AbsBaseFacebookShareActivity
        extends AbsBaseActivity {

    public CallbackManager callbackManager;

    public ProfileTracker profileTracker;

    public AccessTokenTracker accessTokenTracker;

    /**
     * Rebuilds the SDK's current Profile from the Graph "me" response for the current token. With
     * no active token it clears the profile instead and makes no request. The result arrives
     * asynchronously, so callers cannot rely on the profile being set when this returns.
     */
    public static void fetchProfileForCurrentAccessToken() {
        LogHelper.debug("FacebookMgr", "fetchProfileForCurrentAccessToken");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (!AccessToken.isCurrentAccessTokenActive()) {
            Profile.setCurrentProfile(null);
            return;
        }

        Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(),
                new Utility.GraphMeRequestWithCacheCallback() {
                    @Override
                    public void onSuccess(JSONObject userInfo) {
                        LogHelper.debug("FacebookMgr", "fetchProfileForCurrentAccessToken success, "
                                + (userInfo != null ? userInfo.toString() : "null"));
                        // Without an id no Profile can be built, so the current profile is left
                        // unchanged.
                        String userId = userInfo.optString("id", null);
                        if (userId == null) {
                            return;
                        }

                        // A missing link yields a null Uri instead of parsing a null string.
                        String linkUri = userInfo.optString("link", null);
                        Profile profile = new Profile(
                                userId,
                                userInfo.optString("first_name"),
                                userInfo.optString("middle_name"),
                                userInfo.optString("last_name"),
                                userInfo.optString("name"),
                                linkUri != null ? Uri.parse(linkUri) : null);
                        Profile.setCurrentProfile(profile);
                    }

                    @Override
                    public void onFailure(FacebookException error) {
                        LogHelper.debug("FacebookMgr", "Got unexpected exception: " + error);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the SDK so login and share callbacks registered on callbackManager
        // fire. Exceptions are logged rather than thrown, so a bad result cannot crash the
        // activity.
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogHelper.error("FacebookMgr", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                LogHelper.debug("FacebookMgr", "profile changed, "
                        + (oldProfile != null ? oldProfile.getName() : "null") + " -> "
                        + (currentProfile != null ? currentProfile.getName() : "null"));
            }
        };
        profileTracker.startTracking();

        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldToken, AccessToken currentToken) {
                LogHelper.debug("FacebookMgr", "accesstoken changed, "
                        + (oldToken != null ? "set" : "null") + " -> "
                        + (currentToken != null ? "set" : "null"));
                // A new or cleared token refreshes or clears the current profile, keeping it in
                // step with login state.
                fetchProfileForCurrentAccessToken();
            }
        };
        accessTokenTracker.startTracking();
    }

    @Override
    public void onDestroy() {
        // The trackers must be stopped to unregister their listeners. The fields are nulled
        // afterwards, so nothing may use them after onDestroy.
        try {
            profileTracker.stopTracking();
            profileTracker = null;

            accessTokenTracker.stopTracking();
            accessTokenTracker = null;
        } catch (Exception e) {
            LogHelper.error("FacebookMgr", e);
        }
        super.onDestroy();
    }
}
