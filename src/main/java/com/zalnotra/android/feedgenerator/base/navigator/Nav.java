/*
 * Builds and fires an explicit internal-navigation Intent. NavBuilder collects a URL, extra query
 * parameters, flags and an extras Bundle. build turns them into a Nav holding the context and a
 * finished Intent, which start or startForResult then launch. The Intent carries a fixed action
 * and category and is limited to the caller's own package.
 */
package com.zalnotra.android.feedgenerator.base.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class Nav {
    private Context context;
    private Intent intent;

    /**
     * Null or empty input yields "" without reaching URLDecoder; for example "a%20b+c" decodes to
     * "a b c".
     */
    public static String utf8Decode(String str) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return URLDecoder.decode(str, "UTF-8");
    }

    /**
     * URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c".
     */
    public static String utf8Encode(String str) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return URLEncoder.encode(str, "UTF-8");
    }

    public void start() {
        // -1 is the sentinel for a plain startActivity with no result.
        startForResult(-1);
    }

    public void startForResult(int requestCode) {
        if (context != null && intent != null) {
            if (requestCode == -1) {
                context.startActivity(intent);
            } else {
                // A request code needs an Activity; with any other context nothing is started.
                if(context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    public static class NavBuilder {
        private Context context;
        private String sourceUrl;
        private HashMap<String, String> queryParams;
        private Integer intentFlag;
        /**
         * Extras for the Intent stay null until thenExtra creates the Bundle, so thenExtra must be
         * called before any put method.
         */
        private Bundle tokenBundle;

        public NavBuilder(Context context) {
            this.context = context;
        }

        public NavBuilder appendQueryParameter(String key, String value) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            // A repeated key overwrites the earlier value, and HashMap iteration, not call order,
            // decides the order in which parameters are appended.
            queryParams.put(key, value);
            return this;
        }


        public Nav build() {
            // An empty URL is only reported by printing a stack trace; no exception leaves this
            // check.
            if (TextUtils.isEmpty(sourceUrl)) {
                try {
                    throw new Exception("sourceUrl must not null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Nav nav = new Nav();
            nav.context = context;

            nav.intent = new Intent();
            nav.intent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
            nav.intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");

            Uri uri = Uri.parse(sourceUrl);
            if(queryParams != null && !queryParams.isEmpty()) {
                Uri.Builder buider = uri.buildUpon();
                for(String key : queryParams.keySet()) {
                    buider.appendQueryParameter(key, queryParams.get(key));
                }
                uri = buider.build();
            }
            nav.intent.setData(uri);

            if (intentFlag != null) {
                // setFlags replaces all flags rather than adding to them.
                nav.intent.setFlags(intentFlag);
            }
            if (tokenBundle != null) {
                nav.intent.putExtras(tokenBundle);
            }

            // The action was set to this same string above, so the Intent is always restricted to
            // the calling app's package, which needs a non-null context.
            if (TextUtils.equals("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION", nav.intent.getAction())) {
                nav.intent.setPackage(context.getPackageName());
            }

            return nav;
        }

        public NavBuilder intentFlag(int intentFlag) {
            this.intentFlag = intentFlag;
            return this;
        }

        public NavBuilder putBoolean(String key, boolean value) {
            tokenBundle.putBoolean(key, value);
            return this;
        }

        public NavBuilder putByte(String key, byte value) {
            tokenBundle.putByte(key, value);
            return this;
        }

        public NavBuilder putCharSequence(String key, CharSequence value) {
            tokenBundle.putCharSequence(key, value);
            return this;
        }

        public NavBuilder putDouble(String key, double value) {
            tokenBundle.putDouble(key, value);
            return this;
        }


        /**
         * Copies every mapping from extras into the pending Bundle, replacing keys already
         * present.
         */
        public NavBuilder putExtras(Bundle extras) {
            tokenBundle.putAll(extras);
            return this;
        }

        public NavBuilder putFloat(String key, float value) {
            tokenBundle.putFloat(key, value);
            return this;
        }

        public NavBuilder putInt(String key, int value) {
            tokenBundle.putInt(key, value);
            return this;
        }

        public NavBuilder putLong(String key, long value) {
            tokenBundle.putLong(key, value);
            return this;
        }

        public NavBuilder putParcelable(String key, Parcelable value) {
            tokenBundle.putParcelable(key, value);
            return this;
        }

        public NavBuilder putSerializable(String key, Serializable value) {
            tokenBundle.putSerializable(key, value);
            return this;
        }

        public NavBuilder putShort(String key, short value) {
            tokenBundle.putShort(key, value);
            return this;
        }

        public NavBuilder putString(String key, String value) {
            tokenBundle.putString(key, value);
            return this;
        }

        public NavBuilder thenExtra() {
            // Each call starts a fresh Bundle, discarding extras put before it.
            tokenBundle = new Bundle();
            return this;
        }

        public NavBuilder url(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }
    }
}
