/*
 * Static helpers for the video gallery: a flag, a fixed business name, an ImageBean factory, and a
 * remote config request whose response is turned into a fastjson object.
 */
package video.gallery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.sc.lazada.addproduct.bean.ImageBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import rxapi.ApiObservable;

import video.VideoUrlBuilder;

public class VideoGalleryApi {
    private static final String API_NAME = "mtop.merchant.media.video.sdk.gray";
    private static final String VIDEO_GRAY = "video-gallery";

    /**
     * Returns false whatever fetchConfig would report.
     */
    public static boolean isEnabled() {
        return false;
    }

    public static String getBizName() {
        return "drz_sg_item";
    }

    public static ImageBean createImageBean(int type, String imageUrl, String alternateUrl, String videoUrl, String name) {
        // Only alternateUrl is rewritten, through VideoUrlBuilder, and it fills the bean's third
        // argument; the other values pass through as given.
        return new ImageBean(type, imageUrl, VideoUrlBuilder.buildVideoUrl(alternateUrl), videoUrl, name);
    }

    /**
     * Builds a remote request, version 1.0, to API_NAME with sourceCode set to VIDEO_GRAY. Each
     * response goes through parseResponse before it reaches subscribers.
     */
    public static ApiObservable<JSONObject> fetchConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sourceCode", VIDEO_GRAY);
        return ApiObservable.from(
                new RequestBuilder<JSONObject>()
                        .setParser(object -> parseResponse(object))
                        .setApi(API_NAME)
                        .setParams(params)
                        .setRemote(true)
                        .setVersion("1.0")
                        .build()
        );
    }

    /**
     * Converts an org.json object into a fastjson object by serializing it to text and parsing
     * that again.
     */
    public static JSONObject parseResponse(org.json.JSONObject response) throws JSONException {
        return JSON.parseObject(response.toString());
    }
}
