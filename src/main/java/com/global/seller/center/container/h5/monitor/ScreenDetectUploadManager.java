/*
 * Decides whether a detector screenshot should be uploaded and, if so, sends it. uploadIfSampled
 * ignores null bitmaps and asks the current SampleStrategy. Only on a hit does it hand the bitmap
 * to the current PhotoUploader. Both are public fields on one shared instance and can be replaced
 * through the setters. The default strategy combines remote config switches, a fixed per-device
 * percentage bucket and a daily cap kept in SharedPreferences. The default uploader posts the
 * image as Base64 over Mtop, and a returned image URL is logged as a UT custom hit.
 */
package com.global.seller.center.container.h5.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.log.LogHelper;
import com.ta.utdid2.device.UTDevice;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 白屏截图 采样上传
 */
public class ScreenDetectUploadManager {
    public PhotoUploader uploader=new DefaultPhotoUploader();
    public SampleStrategy sampleStrategy=new DefaultSampleStrategy();

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first touched, which class
     * initialization guarantees happens once even with concurrent getInstance calls.
     */
    public static final class SingletonHolder{
        public static final ScreenDetectUploadManager INSTANCE = new ScreenDetectUploadManager();
    }

    private ScreenDetectUploadManager() {
    }

    public static ScreenDetectUploadManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * 抽样上传
     */
    public void uploadIfSampled(Bitmap screenBitmap,UploadData data){
        // A null bitmap returns before the strategy runs, so a failed capture neither uploads nor
        // uses up one of the day's sampled slots.
        if (screenBitmap==null){
            return;
        }
        // The default strategy increments the daily count as a side effect of a hit, so it is
        // asked only once, and the uploader runs only when it returns true.
        if (sampleStrategy.isSampled()){
            uploader.uploadPhoto(screenBitmap,data);
        }
    }

    public void setUploader(@NonNull PhotoUploader uploader) {
        this.uploader = uploader;
    }

    public void setSampleStrategy(@NonNull SampleStrategy sampleStrategy) {
        this.sampleStrategy = sampleStrategy;
    }

    /**
     * 采样策略
     */
    public interface SampleStrategy{
        boolean isSampled();
    }

    /**
     * 图片上传器
     */
    public interface PhotoUploader{
        void uploadPhoto(Bitmap bitmap,UploadData data);
    }

    /**
     * 默认的采样策略
     */
    public static class DefaultSampleStrategy implements SampleStrategy{
        public DefaultSampleStrategy() {
        }

        @Override
        public boolean isSampled() {
            try {
                String photoUploadEnableConfig = OrangeConfig.getInstance().getConfig("container_config", "photo_upload_enable", "false");
                LogHelper.debug("DetectUploadManager", "upload turn on " + photoUploadEnableConfig);
                // Only the exact string "false" disables uploads; any other value lets sampling
                // continue.
                if("false".equals(photoUploadEnableConfig)){
                    return false;
                }
                String utdid = UTDevice.getUtdid(AppContext2.getContext());
                // The mask clears the sign bit so the bucket lands in 0..99, and since the utdid
                // is fixed per device, a device stays in or out of the sample across runs.
                // Example: percent 10 samples only buckets 0 to 9, about a tenth of devices; the
                // default "0" samples none.
                int hashCode = utdid.hashCode()&0x7fffffff;
                int mod = hashCode%100;
                String config = OrangeConfig.getInstance().getConfig("container_config", "sample_upload_photo_mod", "0");
                // A non-numeric config throws NumberFormatException, which the catch below turns
                // into false.
                int percent= Integer.parseInt(config);
                new StringBuilder().append("isSampled->utdid:").append(utdid).append(", hashcode:").append(hashCode).append(", mod:").append(mod).append(", percent:").append(percent);
                if (mod<percent){
                    //抽样命中，检查每天抽样上传次数
                    String photoUploadCountStr = OrangeConfig.getInstance().getConfig("container_config", "sample_upload_photo_count", "10");
                    int uploadCount=Integer.parseInt(photoUploadCountStr);
                    SharedPreferences sp= AppContext2.getContext().getSharedPreferences("white_screen_sample_sp",Context.MODE_PRIVATE);
                    // Despite its key, last_upload_time holds the start of the current 24-hour
                    // window: it is written only when a window resets, never on an upload. A
                    // missing value reads as 0, so the first sampled call always opens a new
                    // window.
                    long lastUploadTime = sp.getLong("last_upload_time", 0);
                    // Example: with a window opened at T, a call at T + 25 h zeroes the count and
                    // restarts the window at now, while a call at T + 23 h keeps both.
                    if (System.currentTimeMillis()-lastUploadTime>24*60*60*1000L){
                        //超过24小时，计数清零
                        lastUploadTime=System.currentTimeMillis();
                        sp.edit().putInt("upload_count",0)
                                .putLong("last_upload_time",lastUploadTime)
                                .apply();
                    }
                    int count=sp.getInt("upload_count",0);
                    new StringBuilder().append("isSampled->uploadCount:").append(count);
                    // The count is raised before the upload runs, so an upload that later fails
                    // still spends a slot. Example: with a cap of 10, the eleventh hit in a window
                    // returns false until the window resets.
                    if (count<uploadCount&&System.currentTimeMillis()-lastUploadTime<24*60*60*1000L){
                        sp.edit().putInt("upload_count",count+1).apply();
                        return true;
                    }
                }
            }catch (Exception e){
                new StringBuilder().append("DefaultSampleStrategy-isSampled->").append(e.toString());
            }
            return false;
        }
    }

    /**
     * 默认的图片上传器
     */
    public static class DefaultPhotoUploader implements PhotoUploader{

        /**
         * JPEG at quality 80, then Base64 with NO_WRAP so the string carries no line breaks inside
         * the JSON body.
         */
        public final String compressToBase64(Bitmap bitmap) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        }
        /**
         * The image is encoded synchronously into a JSON body with the single key data, before the
         * POST request is sent.
         */
        @Override
        public void uploadPhoto(Bitmap bitmap,final UploadData data) {
            try {
                Mtop mtopInstance = Mtop.instance(AppContext2.getContext());
                MtopRequest mTopRequest = new MtopRequest();
                mTopRequest.setApiName("mtop.lazada.mobile.ulysses.app.feedback.imageupload");
                mTopRequest.setVersion("1.0");
                mTopRequest.setNeedEcode(false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data",compressToBase64(bitmap));
                mTopRequest.setData(jsonObject.toJSONString());
                MtopBusiness mtopBusiness = MtopBusiness.k0(mtopInstance, mTopRequest);
                mtopBusiness.reqMethod(MethodEnum.POST);
                mtopBusiness.setConnectionTimeoutMilliSecond(-1);
                mtopBusiness.setSocketTimeoutMilliSecond(-1);
                mtopBusiness.z(3);
                // Callbacks arrive after the request completes; only onSuccess acts, treating a
                // non-empty model string in the response data as the uploaded image URL.
                mtopBusiness.G0(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        new StringBuilder().append("mtop onSuccess->").append(mtopResponse);
                        if (mtopResponse!=null){
                            org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                            if (dataJsonObject!=null){
                                String image_url = dataJsonObject.optString("model", "");
                                // A missing or empty model field yields no URL, so no UT hit is
                                // sent.
                                if (!TextUtils.isEmpty(image_url)){
                                    upload2UT(image_url,data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        new StringBuilder().append("mtop onError->").append(mtopResponse);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        new StringBuilder().append("mtop onSystemError->").append(mtopResponse);
                    }

                    // Sends a custom hit with event white_screen_photo_sample and id 19999,
                    // carrying the image URL plus the page URL and screen type from the UploadData
                    // passed to uploadPhoto.
                    private void upload2UT(String photo_url,UploadData data){
                        HashMap<String,String> customParam=new HashMap<>();
                        customParam.put("photo_url",photo_url);
                        customParam.put("original_url",data.originalUrl);
                        customParam.put("screen_type",data.screenType);
                        Map<String, String> params = new UTOriginalCustomHitBuilder("white_screen_photo_sample",19999,null,"","",customParam).build();
                        UTAnalytics.getInstance().getDefaultTracker().send(params);

                    }
                });
                mtopBusiness.X();
                mtopBusiness.n1(null);
                // The pixels already sit in the request body as Base64, so the bitmap is released
                // without waiting for the response; callers must not use it after uploadPhoto
                // returns normally.
                if (!bitmap.isRecycled()){
                    bitmap.recycle();
                }
            } catch (Exception e) {
                new StringBuilder().append("upload photo failed:").append(e.toString());
            }
        }
    }
    /**
     * The detector passes screen type "1" for a white screen, "3" for a failed capture and "4" for
     * a failed analysis, the same codes as DetectRequest.screenStatus.
     */
    public static class UploadData{
        public String originalUrl;
        public String screenType;
        public static UploadData create(String originalUrl,String screenType){
            UploadData data=new UploadData();
            data.originalUrl=originalUrl;
            data.screenType=screenType;
            return data;
        }
    }

}
