/*
 * Three asynchronous Facebook calls for the current user, each reporting only through the given
 * callback. One reads the feed with a fixed field list, one shares a single photo by URL, and one
 * posts a text message to the feed.
 */
package social.facebook;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class FacebookFeedRequest {
    public static void fetchFeed(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        // The fields parameter limits each feed entry to these values instead of the API's default
        // set.
        params.putString("fields", "message,created_time,id,picture,story,from");
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/feed",
                params,
                HttpMethod.GET,
                callback
        ).executeAsync();
    }

    public static void sharePhoto(Uri imageUrl, FacebookCallback<Sharer.Result> callback) {
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(imageUrl)
                .build();
        // The photo is built from a URL, not a bitmap, and is the only item in the share content.
        ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), callback);
    }

    public static void postFeedMessage(String message, GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        // A POST to /me/feed with a message parameter creates a new post in the user's feed.
        params.putString("message", message);
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/feed",
                params,
                HttpMethod.POST,
                callback
        ).executeAsync();
    }
}
