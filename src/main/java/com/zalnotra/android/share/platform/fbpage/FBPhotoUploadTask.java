package com.zalnotra.android.share.platform.fbpage;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads images to a page as unpublished photos (with the page's token), so one feed post can
 * attach them all by their ids.
 */
public class FBPhotoUploadTask {

    public interface UploadCallBack {
        void onSuccess(List<String> mediaFbIds);

        void onError(Exception e);
    }

    /** Reports the photo ids in the order of the links once all are uploaded, or the first error. */
    public void uploadMultiPhtots(FacebookPageListResponse.PageData pageData, ArrayList<String> imageUrls,
                                  final UploadCallBack callBack) {
        final String[] ids = new String[imageUrls.size()];
        final int[] left = {imageUrls.size()};
        final boolean[] failed = {false};
        if (imageUrls.isEmpty()) {
            callBack.onSuccess(new ArrayList<String>());
            return;
        }
        AccessToken current = AccessToken.getCurrentAccessToken();
        AccessToken pageToken = new AccessToken(pageData.access_token, current.getApplicationId(), current.getUserId(),
                null, null, null, null, null, null, null);
        for (int i = 0; i < imageUrls.size(); i++) {
            final int index = i;
            JSONObject photo = new JSONObject();
            try {
                photo.put("url", imageUrls.get(i));
                photo.put("published", false);
            } catch (JSONException e) {
                failed[0] = true;
                callBack.onError(e);
                return;
            }
            GraphRequest.newPostRequest(pageToken, pageData.id + "/photos", photo, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (failed[0]) {
                        return;
                    }
                    if (response.getError() != null || response.getJSONObject() == null) {
                        failed[0] = true;
                        callBack.onError(response.getError() != null ? response.getError().getException()
                                : new Exception("no photo id"));
                        return;
                    }
                    ids[index] = response.getJSONObject().optString("id");
                    if (--left[0] == 0) {
                        callBack.onSuccess(Arrays.asList(ids));
                    }
                }
            }).executeAsync();
        }
    }
}
