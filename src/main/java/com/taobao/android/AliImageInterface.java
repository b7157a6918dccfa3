package com.taobao.android;

/**
 * The image loader: starts a request for a url.
 */
public interface AliImageInterface {
    AliImageCreatorInterface load(String url);
}
