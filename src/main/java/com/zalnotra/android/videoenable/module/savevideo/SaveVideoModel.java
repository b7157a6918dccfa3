package com.zalnotra.android.videoenable.module.savevideo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Request body for saving a video's metadata, made through Builder and written out by toJSONObject
 * as flat JSON. Extra params go in first, then the fixed fields. userData is nested as a JSON
 * string. The local file paths are never serialized and only feed the upload.
 */
public class SaveVideoModel implements Serializable {
    /**
     * Left unset by callers of SaveVideoApi, which fills it in after the upload.
     */
    public String videoFileId;              // video file id
    public String coverUrl;                 // video cover link
    public String title;                    // video title
    public String description;              // video description
    public String features;                 // video features
    public String tag;                      // video tag
    public String videoUsage;               // video usage
    public String appKey;                   // appKey
    public String ownerType;                // video owner type
    public String userId;                   // userId
    public String sellerId;                 // seller id
    public String userName;                 // userName
    /**
     * A primitive, so it is sent as 0 when never set.
     */
    public long shopId;
    /**
     * Entries with a null or empty value are left out of the request.
     */
    public HashMap<String, String> extraParams;      // extra param map

    /**
     * Read by SaveVideoApi as the file to upload and not sent to the server.
     */
    public String videoLocalPath;           // store video local path
    public String coverLocalPath;           // store cover local path

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fixed fields are put after the extra params, so an extra param with the same key, such as
     * "title", is replaced by the field's value.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                if (!TextUtils.isEmpty(value)) {
                    jsonObject.put(key, value);
                }
            }
        }
        jsonObject.put("fileId", videoFileId);
        jsonObject.put("title", title);
        jsonObject.put("description", description);
        jsonObject.put("features", features);
        jsonObject.put("coverUrl", coverUrl);
        jsonObject.put("tag", tag);
        jsonObject.put("videoUsage", videoUsage);
        jsonObject.put("appKey", appKey);
        jsonObject.put("ownerType", ownerType);
        jsonObject.put("userId", userId);
        // The server key "user" carries userName.
        jsonObject.put("user", userName);
        jsonObject.put("shopId", shopId);
        // Writes into this model's shared userData object, so each call overwrites sellerId there.
        // It is then embedded as a string, not as a nested object.
        userData.put("sellerId", sellerId);
        jsonObject.put("userData", userData.toJSONString());

        jsonObject.toJSONString();
        return jsonObject;
    }

    /**
     * Each model starts with its own empty userData, and toJSONObject adds sellerId to it.
     */
    public final JSONObject userData = new JSONObject();

    /**
     * Private, so models are created only through Builder.
     */
    private SaveVideoModel() { }

    /**
     * Mirrors the model's settable fields, and each build call creates a fresh model from the
     * current values.
     */
    public static class Builder {
        private String videoFileId;
        private String coverUrl;
        private String title;
        private String description;
        private String features;
        private String tag;
        private String videoUsage;
        private String appKey;
        private String ownerType;
        private String userId;
        private long shopId;
        private String sellerId;
        private String userName;

        private String videoLocalPath;
        private String coverLocalPath;

        private JSONObject userData = new JSONObject();

        private HashMap<String, String> extraParams;

        public Builder videoFileId(String videoFileId) {
            this.videoFileId = videoFileId;
            return this;
        }

        public Builder coverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder features(String features) {
            this.features = features;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder videoUsage(String videoUsage) {
            this.videoUsage = videoUsage;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder ownerType(String ownerType) {
            this.ownerType = ownerType;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder shopId(long shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder sellerId(String sellerId) {
            this.sellerId = sellerId;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder extraParams(HashMap<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder videoLocalPath(String videoLocalPath) {
            this.videoLocalPath = videoLocalPath;
            return this;
        }

        public Builder coverLocalPath(String coverLocalPath) {
            this.coverLocalPath = coverLocalPath;
            return this;
        }

        /**
         * Values are copied field by field. extraParams is the same HashMap instance, so later
         * changes to that map show in the model.
         */
        public SaveVideoModel build() {
            final SaveVideoModel model = new SaveVideoModel();
            model.coverUrl = coverUrl;
            model.appKey = appKey;
            model.description = description;
            model.features = features;
            model.ownerType = ownerType;
            model.sellerId = sellerId;
            model.title = title;
            model.videoFileId = videoFileId;
            model.videoUsage = videoUsage;
            model.userId = userId;
            model.shopId = shopId;
            model.userName = userName;
            model.tag = tag;
            model.videoLocalPath = videoLocalPath;
            model.coverLocalPath = coverLocalPath;
            model.extraParams = extraParams;
            return model;
        }
    }
}
