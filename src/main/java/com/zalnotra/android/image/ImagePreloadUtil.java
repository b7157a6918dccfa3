/*
 * Downloads lists of image URLs from a remote JSON endpoint and hands them to Phenix to prefetch
 * into the "slim_module" cache. One shared instance, created lazily through a holder class,
 * registers for Orange config updates, and each update refreshes two volatile on/off switches that
 * gate the two preload jobs. preloadImgWhiteList runs both jobs on a background task. The general
 * list is skipped when its server "version" matches the one saved in SharedPreferences, and that
 * saved version is written once Phenix reports the prefetch complete. The per-country list is
 * chosen by the uppercased venture code and is fetched each time its switch is on.
 */
package com.zalnotra.android.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.malacca.data.HttpRepository;
import com.zalnotra.android.malacca.data.HttpRequest;
import com.zalnotra.android.malacca.io.IHttpCallback;
import com.zalnotra.android.malacca.util.LoggerUtil;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.EnvUtils;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.feedgenerator.base.utils.SPUtils;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;

public class ImagePreloadUtil {
    /**
     * Holds the last version read from or written to preferences, and is shared between the
     * network and prefetch callbacks.
     */
    private static volatile String version = "";
    private static String[] ORANGE_CONFIG = {"common_switch"};

    private ImagePreloadUtil() {
        // The switches change only when Orange calls back for "common_switch". Until then the
        // general preload stays on and the per-country preload stays off, as their initial values
        // set.
        OrangeConfig.getInstance().registerListener(ORANGE_CONFIG, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                handleSwitchOrange();
            }
        });
    }

    public static ImagePreloadUtil getInstance() {
        return ImagePreloadUtil.Holder.INSTANCE;
    }

    /**
     * The nested holder delays creating the instance, and so registering the Orange listener,
     * until getInstance is first called. Class loading makes this creation happen only once.
     */
    public static class Holder {
        private static final ImagePreloadUtil INSTANCE = new ImagePreloadUtil();

        private Holder() {}
    }

    private static String[] ORANGE_KEY_PRELOAD_SWITCH = {"common_switch", "imagepreload_switch"};

    /**
     * Built when the class is initialised, so LazGlobal.sApplication must already be set before
     * this class is first used.
     */
    private static final SharedPreferences sPreferences = LazGlobal.sApplication.getSharedPreferences("preload_img_list", Context.MODE_PRIVATE);
    private static volatile String preloadSwitch = "on";

    /**
     * Static pass-through that skips both switches and the version check, leaving the result to
     * the caller's listener.
     */
    public static void preload(List<String> imgList, IPhenixListener<PrefetchEvent> completeListener) {
        Phenix.instance().preload("slim_module", imgList).completeListener(completeListener).fetch();
    }

    private void handleSwitchOrange() {
        // Both keys are read from the "common_switch" namespace with "on" as the default. After
        // any update, a missing key therefore turns the per-country preload on.
        preloadSwitch = OrangeConfig.getInstance().getConfig(ORANGE_KEY_PRELOAD_SWITCH[0], ORANGE_KEY_PRELOAD_SWITCH[1], "on");
        sMultiVenturePreloadSwitch = OrangeConfig.getInstance().getConfig(ORANGE_KEY_PRELOAD_SWITCH[0], "multiVentureImagePreloadSwitch", "on");
    }

    
    public void preloadImgWhiteList() {

        LLog.d("ImagePreloadUtil", "preloadImgWhiteList");
        // Both jobs make network requests and parse JSON, so they are posted off the calling
        // thread. Each job then checks its own switch.
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                doPreloadWhiteList();
                doPreloadMultiVentureImageList();
            }
        });
    }

    private void doPreloadWhiteList(){

        LLog.d("ImagePreloadUtil", "Orange PreloadSwitch:"+preloadSwitch);

        // Anything other than the exact string "on", including "ON", turns the job off.
        if (!"on".equals(preloadSwitch)) {
            LLog.i("ImagePreloadUtil", "Orange PreloadSwitch is off, do nothing an return.");
            return;
        }

        String url;

        // The prepare environment reads a mock endpoint, and every other mode reads the CDN file.
        if (EnvModeEnum.PREPARE == EnvUtils.getConfigedEnvMode()){
            url = "http://mock-data.example/core/data/dataEntityMock.do?id=187882&t=1624586500994";
        }else {
            url = "https://data-cdn.example/api/data/v2/bcd84023aa374c0b921f200f702bef21.js?t=1628493952498";
        }

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setUrl(url);
        HttpRepository.getInstance().request(builder.build(), new IHttpCallback() {
            @Override
            public void onResponse(String data) {

                if (Config.DEBUG){
                    LLog.d("ImagePreloadUtil", "data : "+data);
                }

                try {
                    JSONObject dataObj = JSON.parseObject(data);

                    final String ver = dataObj.getString("version");
                    // Reloads the saved version on each response, so a value saved by an earlier
                    // run is honoured. An empty server version never matches, so that list is
                    // preloaded again on every call.
                    version = loadLocalVersion();
                    if (!TextUtils.isEmpty(ver) && ver.equals(version)) {
                        LLog.i("ImagePreloadUtil", "Image preload white list has loaded.");
                        return;
                    }

                    // A missing array or a null parse result throws NullPointerException here, and
                    // the catch below logs it and stops. Only a present but empty array takes the
                    // early return.
                    JSONArray imgArray = dataObj.getJSONArray("preload_img_list");
                    if (imgArray.isEmpty()) {
                        LLog.d("ImagePreloadUtil", "Image preload white list is Empty.");
                        return;
                    }
                    List<String> imgWhiteList = new ArrayList<>();
                    for (Object img : imgArray) {
                        imgWhiteList.add(img.toString());
                    }
                    LLog.d("ImagePreloadUtil", "preload image "+imgWhiteList);
                    Phenix.instance().preload("slim_module", imgWhiteList).completeListener(new IPhenixListener<PrefetchEvent>() {
                        @Override
                        public boolean onHappen(PrefetchEvent event) {
                            // The version is saved whenever the completion event fires, without
                            // checking the event's contents, so the next run skips this version.
                            version = ver;
                            saveVersion(version);
                            if (Config.DEBUG){
                                LLog.d("ImagePreloadUtil", "Preload Success version:"+version);
                            }

                            return false;
                        }
                    }).fetch();
                } catch (Exception e) {
                    LLog.e("ImagePreloadUtil", "parse server image preload list fail!", e);
                    return;
                }
            }

            @Override
            public void onFailure(String throwableMsg) {
                LLog.i("ImagePreloadUtil", "get image preload list from remote server fail!");
            }
        });
    }

    private static void saveVersion(String version) {
        applyString("PRELOADED_VERSION", version);
    }

    private static String loadLocalVersion() {
        return getString("PRELOADED_VERSION", "");
    }

    /**
     * Writes through SPUtils.commit on the shared editor. Only one key, PRELOADED_VERSION, is
     * stored in the "preload_img_list" preferences file.
     */
    private static void applyString(final String key, final String value) {
        SharedPreferences.Editor edit = sPreferences.edit();
        edit.putString(key, value);
        SPUtils.commit(edit);
    }

    /**
     * Returns defaultValue when the key was never written. On a first run that is "", which never
     * equals a non-empty server version.
     */
    private static String getString(final String key, final String defaultValue) {
        return sPreferences.getString(key, defaultValue);
    }

    /**
     * Written only by handleSwitchOrange. It is volatile because that write and the background
     * job's read can happen on different threads.
     */
    private static volatile String sMultiVenturePreloadSwitch = "off";

    private void doPreloadMultiVentureImageList(){

        if (!"on".equals(sMultiVenturePreloadSwitch)) {
            return;
        }

        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.setMethod("get");
        // Appending the current time in milliseconds makes each request URL differ.
        builder.setUrl("https://data-cdn.example/api/data/v2/ab4d59da37cd44dd9944cf3f9f1dda82.js?t="+System.currentTimeMillis());
        HttpRepository.getInstance().request(builder.build(), new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    if (LoggerUtil.DEBUG)
                    {
                        LoggerUtil.d("ImagePreloadUtil", "response : "+response);
                    }
                    JSONObject jsonObject = null;
                    // The response is keyed by country code, so a code "sg" looks up "SG". An
                    // empty code, a missing country object or a missing or empty array all end the
                    // job quietly.
                    String venture = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode();
                    if (TextUtils.isEmpty(venture)) {
                        return;
                    }
                    venture = venture.toUpperCase();
                    jsonObject = JSON.parseObject(response).getJSONObject(venture);
                    if (jsonObject == null) {
                        return;
                    }
                    JSONArray mvPreloadArray = jsonObject.getJSONArray("preload_img_list");
                    if (mvPreloadArray == null) {
                        return;
                    }

                    if (mvPreloadArray.isEmpty()){
                        return;
                    }

                    List<String> imgList = new ArrayList();
                    for (Object img : mvPreloadArray) {
                        imgList.add(img.toString());
                    }

                    if (imgList.size() > 0) {
                        if (LoggerUtil.DEBUG) {
                            LoggerUtil.d("ImagePreloadUtil", "preload image size  : " + imgList.size());
                        }
                        Phenix.instance().preload("slim_module", imgList).completeListener(new IPhenixListener<PrefetchEvent>() {
                            @Override
                            public boolean onHappen(PrefetchEvent event) {
                                if (Config.DEBUG) {
                                    LLog.d("ImagePreloadUtil", "Preload single venture image list Success version:");
                                }
                                return false;
                            }
                        }).fetch();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String throwableMsg) {

            }
        });
    }
}
