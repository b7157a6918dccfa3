package com.global.seller.center.middleware.net.mtop.convert;

import com.google.gson.Gson;

/**
 * The one Gson instance that the gateway listeners parse their answers with.
 */
public class GsonProvider {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
