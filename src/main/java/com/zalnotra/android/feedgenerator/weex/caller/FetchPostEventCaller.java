/*
 * Bridges a script-side request to the in-app event bus: it reads an event type and an optional
 * payload from the parameter map, posts them through the FeedGeneratorEventCenter singleton, and
 * reports success or failure to the callback.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import android.text.TextUtils;

import com.zalnotra.android.feedgenerator.event.FeedGeneratorEventCenter;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

public class FetchPostEventCaller extends FetchBaseCaller {
    public FetchPostEventCaller(CallerPlatform mCallerPlatform,
                                HashMap<String, Object> mParamsMap) {
        super(mCallerPlatform, mParamsMap);
    }

    @Override
    public void call(final FetchResultCallback fetchResultCallback) {
        try {

            // Only a String value counts as the type; any other kind leaves it null, which the
            // emptiness check below turns into a failure.
            String postEventTypeValue = null;
            Object postEventType = getParams().get("postEventType");
            if (postEventType != null && postEventType instanceof String) {
                postEventTypeValue = (String) postEventType;
            }
            // The payload is passed on as it is and may be null.
            Object postEventData = getParams().get("postEventValue");

            if (TextUtils.isEmpty(postEventTypeValue)) {
                buildFailWithDataPara(null, fetchResultCallback);
                return;
            }

            FeedGeneratorEventCenter.getInstance().postEvent(postEventTypeValue, postEventData);
            buildSuccessWithDataPara(null, fetchResultCallback);
        } catch (Exception e) {
            e.printStackTrace();
            buildFailWithDataPara(null, fetchResultCallback);
        }
    }
}
