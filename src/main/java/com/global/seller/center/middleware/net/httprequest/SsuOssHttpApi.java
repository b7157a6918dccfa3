/*
 * Retrofit interface that POSTs a list of multipart parts to the base URL root and returns the raw
 * response body.
 */
package com.global.seller.center.middleware.net.httprequest;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface SsuOssHttpApi {
    @Multipart
    @POST("/")
    Call<ResponseBody> upload(@Part List<MultipartBody.Part> partList);
}
