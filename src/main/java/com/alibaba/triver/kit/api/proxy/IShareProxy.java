/*
 * Shares a page using a ShareContent2, and reports progress, the final result or failure through
 * IShareListener.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

@DefaultImpl("com.alibaba.garbero.kit.api.proxy.impl.DefaultShareProxyImpl")
public interface IShareProxy extends Proxiable {

    void share(Context context, final Page page, ShareContent2 shareContent, IShareListener shareListener);

    /**
     * Mutable fields describing the item to share, including images as a JSONArray and extraData
     * as a JSONObject.
     */
    class ShareContent2 {
        public String appId;
        public String pageId;
        public String title;
        public String subTitle;
        public String url;
        public String imageUrl;
        public JSONArray images;
        public String shareId;
        public JSONObject extraData;
        public String tag;

        public String qrCodeUrl;

        // channel type
        public String channel;
        /**
         * Defaults to 0 when not set.
         */
        public int shareType = 0;

        public String source;
    }

    /**
     * onShareFinish reports a boolean result, while onFail carries an int code and a message.
     */
    interface IShareListener {
        void onShareFinish(boolean result);

        void onShare();

        void onFail(int errorCode, String errorMsg);
    }
}
