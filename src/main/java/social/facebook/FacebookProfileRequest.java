/*
 * Requests the current user's picture, name, id, email and granted permissions from the /me node
 * in one asynchronous Graph API GET, and delivers the response to the callback.
 */
package social.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class FacebookProfileRequest {
    public static void fetchProfile(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString("fields", "picture,name,id,email,permissions");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                params,
                HttpMethod.GET,
                callback
        ).executeAsync();
    }
}
