/*
 * Builds VideoParams from the query string of an Intent's data Uri, and stores or fetches
 * VideoParams in Intents and Bundles under the key "videoParams". createFromIntent starts from the
 * defaults and applies the data Uri's query values through parse. It then applies the values of a
 * nested URL carried in the __original_url__ parameter, so the nested values win wherever both
 * give one. parse changes a field only when its query value is present and non-empty; a value that
 * fails integer parsing leaves that field as it was.
 */
package com.zalnotra.android.videoproduction.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnotra.android.feedgenerator.base.navigator.Nav;

import java.util.HashMap;

public class VideoParamsHelper {

    /**
     * Never returns null; for a null intent the defaults come back unchanged.
     */
    public static VideoParams createFromIntent(Intent intent) {
        VideoParams params = new VideoParams();

        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();

            parse(uri, params);

            // With no data Uri, parse returns at once and getQueryParameter on null throws; this
            // catch swallows that and any failure with the nested URL, keeping whatever the outer
            // Uri already applied.
            try {
                String originalUrl = uri.getQueryParameter("__original_url__");
                originalUrl = Nav.utf8Decode(originalUrl);

                // Second pass over the same params: outer maxDuration=20000 with nested
                // maxDuration=10000 leaves 10000, while a key present only in the outer Uri keeps
                // its outer value.
                if (!TextUtils.isEmpty(originalUrl)) {
                    parse(Uri.parse(originalUrl), params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return params;
    }

    /**
     * Values may be null, because HashMap accepts them; a null param yields an empty map.
     */
    public static HashMap< String, String > getUtArgsFromVideoParam(VideoParams param){
        HashMap< String, String > result = new HashMap<>(  );
        if( param != null ){
            result.put( "ownerType", param.ownerType );
            result.put( "videoUsage", param.videoUsage );
        }
        return result;
    }

    private static void parse(Uri uri, VideoParams params) {
        if (uri == null || params == null) return;

        // An empty value such as videoUsage= is ignored, leaving the previous value.
        String uriVideoUsage = uri.getQueryParameter("videoUsage");
        if (!TextUtils.isEmpty(uriVideoUsage)) {
            params.videoUsage = uriVideoUsage;
        }

        String ownerType = uri.getQueryParameter("ownerType");
        if (!TextUtils.isEmpty(ownerType)) {
            params.ownerType = ownerType;
        }

        String maxDuration = uri.getQueryParameter("maxDuration");
        if (!TextUtils.isEmpty(maxDuration)) {
            try {
                params.maxDuration = Integer.parseInt(maxDuration);
                // Set only after parseInt succeeds, so maxDuration=abc changes neither maxDuration
                // nor this flag.
                params.isHasMaxDuration = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No check against maxDuration; minDuration=40000 with maxDuration=30000 is stored as
        // given.
        String minDuration = uri.getQueryParameter("minDuration");
        if (!TextUtils.isEmpty(minDuration)) {
            try {
                params.minDuration = Integer.parseInt(minDuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String ratio = uri.getQueryParameter("ratio");
        if (!TextUtils.isEmpty(ratio)) {
            try {
                params.ratio = Integer.parseInt(ratio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String isShowProduct = uri.getQueryParameter("isShowProduct");
        if (!TextUtils.isEmpty(isShowProduct)) {
            try {
                // "0" gives false, "2" gives true, and "yes" throws, leaving the field unchanged.
                params.isShowProduct = Integer.parseInt(isShowProduct) != 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String maxContentNumber = uri.getQueryParameter("maxContentNumber");
        if (!TextUtils.isEmpty(maxContentNumber)) {
            try {
                params.maxContentNumber = Integer.parseInt(maxContentNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the key spelled exactly maxProudcts is read.
        String maxProudcts = uri.getQueryParameter("maxProudcts");
        if (!TextUtils.isEmpty(maxProudcts)) {
            try {
                params.maxProudcts = Integer.parseInt(maxProudcts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String sticker = uri.getQueryParameter("sticker");
        if (!TextUtils.isEmpty(sticker)) {
            try {
                // Inverted: sticker=1 hides stickers (isShowSticker false), any other integer such
                // as 0 or 2 shows them, and non-numeric text leaves the field as it was.
                params.isShowSticker = Integer.parseInt(sticker) == 1 ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static VideoParams parseFromIntent(Intent intent) {
        // Reads the same key the setters write and unmarshals through VideoParams.CREATOR; returns
        // null when no such extra exists.
        return intent.getParcelableExtra("videoParams");
    }

    public static void setVideoParamsToBundle(Bundle bundle, VideoParams videoParams) {
        // Both arguments must be non-null; otherwise nothing is stored and no error is raised.
        if (bundle != null & videoParams != null) {
            bundle.putParcelable("videoParams", videoParams);
        }
    }

    public static void setVideoParamsToIntent(Intent intent, VideoParams videoParams) {
        // Pairs with parseFromIntent through the shared "videoParams" key; nothing is stored
        // unless both arguments are non-null.
        if (intent != null & videoParams != null) {
            intent.putExtra("videoParams", videoParams);
        }
    }


}
