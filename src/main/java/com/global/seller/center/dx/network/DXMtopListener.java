/*
 * Decodes the body of a non-null mtop success into an org.json object and passes it, with the
 * response's return code and message, to onResponseSuccess, which subclasses supply; cache results
 * are ignored.
 */
package com.global.seller.center.dx.network;

import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DXMtopListener extends AbsMtopCacheResultListener {

    @Override
    public void onCache(JSONObject cacheData) {

    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (mtopResponse != null) {
            try {
                byte[] bytedata = mtopResponse.getBytedata();
                String data = new String(bytedata);
                // A body that is not a JSON object throws JSONException, and then no callback
                // runs.
                JSONObject jsonObject = new JSONObject(data);
                onResponseSuccess(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), jsonObject);
            } catch (JSONException e) {

            }

        }
    }
}
