/*
 * Fetches the offline plugin package list from the server and turns it into plugin apps that are
 * then downloaded. loadOfflinePackage describes the installed plugins by business, group and
 * version and sends them in one mtop request. On success, work moves to the shared executor, where
 * parsePluginList and then registerPlugins read the same 'result' array. registerPlugins keys
 * package records by business_group, joins them to the parsed entities in buildAndRegisterApp, and
 * passes the built apps to downloadPlugins, which waits up to 60 seconds and then posts event 1.
 * The loading flag stops a new load from starting until the response path clears it.
 */
package com.global.seller.center.foundation.plugin.offline;

import android.text.TextUtils;

import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;

import lib.app.base.core.feature.plugin.PluginSpaces;
import lib.app.base.core.feature.plugin.QapConstants;
import lib.app.base.core.feature.plugin.config.PluginUserModelConfigManager;
import lib.app.base.core.feature.plugin.resource.PluginResourceProviderRegister;
import lib.app.base.core.feature.request.RequestParams;
import com.global.seller.center.middleware.core.event.EventBus2;
import lib.app.base.core.kit.common.util.CountryUtils;
import lib.app.base.core.kit.common.util.PluginParser;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.app.base.core.kit.runtime.config.ConfigUtils;
import com.global.seller.center.middleware.log.AppLogger;
import lib.sdk.runtime.common.log.QapLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线包下载和解析
 */
public class OfflinePackageManager {

    private static final String TAG = "OfflinePackageManager";

    /**
     * Eagerly built single instance; with the private constructor, getInstance is the only way to
     * reach it, and the response task below goes through it too.
     */
    private static final OfflinePackageManager instance = new OfflinePackageManager();

    /**
     * Level values passed to AppLogger; levelInfo tags the parse step and levelWarn tags the
     * download phase.
     */
    private int levelError = 0;

    private int levelInfo = 1;

    private int levelWarn = 2;

    // 是否向网络异步获取数据
    private AtomicBoolean loading = new AtomicBoolean(false);

    private OfflinePackageManager() {}

    public static OfflinePackageManager getInstance() {
        return instance;
    }

    /**
     * 开始加载离线包
     */
    public void startLoad() {
        loadOfflinePackage();
    }

    /**
     * 加载离线包
     */
    public void loadOfflinePackage() {
        // 检查是否开启了离线包

        if (ConfigUtils.isDisabled(AppContextHolder.getContext().getString(QapConstants.ConfigKeys.enable_plugin_offline_package))) {
            // The offline-package switch is off, so no request is sent and loading is left
            // unchanged.
            AppLogger.print("not enable plugin offline package");
            return;
        }

        // A load is already waiting for its response; the flag is cleared only in the success task
        // or the error callback.
        if (loading.get()) {
            return;
        }
        loading.set(true);
        Map<String, String> params = new HashMap<>();
        // build returns the map used from here on, so versionsData goes into its result rather
        // than into the empty map created above.
        params = RequestParams.build(params);
        // Installed plugins of the current plugin space; a null or empty list leaves versionsData
        // empty.
        List<QAPAppEntity> pluginList = QAPRepository.getInstance().queryPlugins(PluginSpaces.getPluginSpaceId(), null);
        JSONArray versionsData = new JSONArray();
        if (pluginList != null) {
            if (!pluginList.isEmpty()) {

                for (QAPAppEntity app : pluginList) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Keys have the form business_group, e.g. 'a_b_c' gives business 'a' and
                        // group 'b', and later parts are dropped. A key without '_' throws at
                        // appKeys[1]; the catch prints it and that plugin is left out of
                        // versionsData.
                        String[] appKeys = app.getAppKey().split("_");
                        jsonObject.put("business", appKeys[0]);
                        jsonObject.put("group", appKeys[1]);
                        jsonObject.put("version", app.getVersionName());
                        jsonObject.put("history", "");
                        versionsData.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // When no installed plugin could be described, an empty string is sent, not '[]'.
        params.put("versionsData", versionsData.length() > 0 ? versionsData.toString() : "");

        // The installed version list goes out as 'versionsData' in this single request; the two
        // callbacks below are the only places loading is cleared.
        NetUtil.requestMtop("mtop.daraz.program.package.get", params, new DegradeMtopListener() {

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject result) {
                // Parsing, app building and the download start all run on the executor. loading is
                // cleared at the end of that task, including when result is null.
                CountryUtils.executor.execute(() -> {
                    if (result != null) {
                        AppLogger.debug(TAG, "result: " + result.toString());
                        // getInstance() is the same object as the enclosing instance.
                        List<PluginEntity> pluginAppList = getInstance().parsePluginList(result);
                        getInstance().registerPlugins(PluginSpaces.getAppSpaceId(), result, pluginAppList);
                    }
                    loading.set(false);

                }, "");

            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject result) {
                // Clearing the flag here lets the next startLoad send a new request.
                loading.set(false);
                AppLogger.error(TAG, "loadOfflinePackage, error: " + retMsg);
            }
        });
    }

    /**
     * Returns null only for a null result; a missing or empty 'result' array gives an empty list.
     * Each element becomes one PluginLazada through parsePluginEntity, in array order.
     */
    public List<PluginEntity> parsePluginList(JSONObject result) {
        if (result == null) {
            return null;
        }
        JSONArray array = result.optJSONArray("result");
        List<PluginEntity> pluginList = new ArrayList<>();
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject pkgJSON = array.optJSONObject(i);
                PluginEntity pluginPackageVo = null;
                pluginPackageVo = parsePluginEntity(pkgJSON);
                if (pluginPackageVo != null) {
                    pluginList.add(pluginPackageVo);
                }
            }
        }

        return pluginList;
    }

    /**
     * Reads the same 'result' array that parsePluginList read, so the packages map and
     * pluginAppList share business_group keys. It also replaces the intercept-page config and
     * builds one QAPApp for each entry of pluginAppList. It then starts downloading the apps that
     * came back non-null.
     */
    public void registerPlugins(final String spaceId, JSONObject result, final List<PluginEntity> pluginAppList) {
        if (result == null) {
            return;
        }
        final List<QAPApp> apps = new ArrayList<>();
        final HashMap<String, PluginPackageEntity> packages = new HashMap<>();

        final JSONArray resultArray = result.optJSONArray("result");

        if (resultArray != null) {
            AppLogger.info(TAG, "step2：离线包大小---" + resultArray.length());
            final int length = resultArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject pkgJSON = resultArray.optJSONObject(i);
                PluginPackageEntity pkg = new PluginPackageEntity();
                // type and totalSize arrive as strings and are converted by PluginParser, while
                // incrTotalSize is read directly with optLong.
                pkg.setType(PluginParser.parseInt(pkgJSON.optString("type")));
                // Uses the same business_group form as the appkey built in parsePluginEntity, and
                // that match is what the lookup in the loop below relies on.
                pkg.setPluginId(pkgJSON.optString("business") + "_" + pkgJSON.optString("group"));
                pkg.setExtInfo(pkgJSON.optString("extInfo"));
                pkg.setFullPackageDownloadMd5(pkgJSON.optString("md5"));
                pkg.setFullPackageDownloadSize(PluginParser.parseLong(pkgJSON.optString("totalSize")));
                pkg.setFullPackageDownloadUrl(pkgJSON.optString("url"));
                pkg.setVersion(pkgJSON.optString("version"));
                pkg.setCversion(pkgJSON.optString("cversion"));

                pkg.setMinVersion(pkgJSON.optString("version"));
                pkg.setIncrBaseCversion(pkgJSON.optString("incrBaseCversion"));
                pkg.setIncrBaseVersion(pkgJSON.optString("incrBaseVersion"));
                pkg.setIncrPackageDownloadUrl(pkgJSON.optString("incrUrl"));
                pkg.setIncrPackageDownloadMd5(pkgJSON.optString("incrMd5"));
                pkg.setIncrPackageDownloadSize(pkgJSON.optLong("incrTotalSize"));

                // Links become one comma-joined string with a trailing comma, e.g. ['x','y'] gives
                // 'x,y,'. buildAndRegisterApp turns this back into a list with
                // QAPAppEntity.string2List. If a get fails, the loop stops and keeps what was
                // built so far.
                JSONArray jumpLink = pkgJSON.optJSONArray("jumpLink");
                if (jumpLink != null) {
                    int linkLength = jumpLink.length();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int linkIndex = 0; linkIndex < linkLength; linkIndex++) {
                        try {
                            Object o = jumpLink.get(linkIndex);
                            stringBuilder.append(o);
                            stringBuilder.append(",");

                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    pkg.setJumpLink(stringBuilder.toString());
                }

                // A later element with the same business_group replaces the earlier one.
                packages.put(pkg.getPluginId(), pkg);
            }
        }
        JSONObject globalConfigs = result.optJSONObject("globalConfigs");
        // With no globalConfigs, the intercept pages are reset to null, so every response
        // overwrites the previous setting.
        if (globalConfigs != null) {
            JSONArray interceptPage = globalConfigs.optJSONArray("interceptPage");
            PluginUserModelConfigManager.getInstance().setInterceptPages(interceptPage);
        } else {
            PluginUserModelConfigManager.getInstance().setInterceptPages(null);
        }

        PluginResourceProviderRegister.register(10000);

        for (PluginEntity pluginPkg : pluginAppList) {
            // A plugin with no matching package record gets null here, which sends
            // buildAndRegisterApp into its placeholder branch.
            PluginPackageEntity pluginPackage = packages.get(pluginPkg.getAppkey());
            QAPApp app = buildAndRegisterApp(spaceId, pluginPackage, pluginPkg);
            // Only non-null apps are downloaded; the placeholder branch and any caught exception
            // return null.
            if (app != null) {
                apps.add(app);
            }
        }
        AppLogger.levelLog(levelInfo, LZDLogBase.Module.HOME, TAG, "Parse Plugin Data");
        downloadPlugins(apps);
    }


    /**
     * 构建app并注册
     */
    private QAPApp buildAndRegisterApp(String spaceId, PluginPackageEntity pluginPackage, PluginEntity pluginPkg) {
        // Returns the built app only when a package record exists. With no record, a placeholder
        // app is set up and passed to QAP.d().m, but null is returned. Any exception thrown inside
        // the try also yields null.
        QAPApp qapApp = new QAPApp();
        qapApp.setSpaceId(spaceId);
        qapApp.setId(pluginPkg.getAppkey());
        qapApp.setAppKey(pluginPkg.getAppkey());
        qapApp.setUrl(pluginPkg.getCallbackurl());
        qapApp.setName(pluginPkg.getName());
        {
            // The locally stored record, if there is one, supplies the base and incremental-base
            // MD5s; the server item does not carry these.
            QAPAppEntity qapAppEntity = QAPRepository.getInstance().queryPluginByAppKey(qapApp.getSpaceId(), qapApp.getAppKey());
            if (qapAppEntity != null) {
                qapApp.setIncrBasePackageMD5(qapAppEntity.getIncrBasePackageMD5());
                qapApp.setBasePackageMD5(qapAppEntity.getBasePackageMD5());
            }
        }
        try {
            if (pluginPackage != null) {
                qapApp.setPackageMD5(pluginPackage.getFullPackageDownloadMd5());
                qapApp.setPackageUrl(pluginPackage.getFullPackageDownloadUrl());
                // Version name comes from the server's cversion, and version code comes from its
                // version.
                qapApp.setVersionName(pluginPackage.getCversion());
                qapApp.setVersionCode(pluginPackage.getVersion());
                qapApp.setIncrPackageUrl(pluginPackage.getIncrPackageDownloadUrl());
                qapApp.setIncrPackageMD5(pluginPackage.getIncrPackageDownloadMd5());
                {
                    qapApp.setJumpLink(QAPAppEntity.string2List(pluginPackage.getJumpLink()));
                }

                // extInfo must be JSON: a missing value is read as an empty string, and that
                // throws here. The outer catch then returns null before the app is passed on.
                JSONObject extInfo = new JSONObject(pluginPackage.getExtInfo());
                if (extInfo.has("qap-json")) {
                    String qapJson = extInfo.getString("qap-json");
                    qapApp.setQAPJson(qapJson);
                    { // 解析json文件中的pages，判断是不是QAP
                        boolean mobileAppWeb = false;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(qapJson);
                            JSONArray pages = jsonObject.getJSONArray("pages");
                            if (pages.length() > 0) {
                                for (int i = 0; i < pages.length(); i++) {
                                    JSONObject pageObj = pages.getJSONObject(i);
                                    String url = pageObj.getString("url");
                                    if (url != null && url.startsWith("qap:")) {
                                        mobileAppWeb = true;
                                        break;
                                    }
                                }
                                if (mobileAppWeb) {
                                    qapApp.setAppType("QAP");
                                } else {
                                    qapApp.setAppType("H5");
                                }
                            } else {
                                qapApp.setAppType("H5");
                            }
                        } catch (Exception e) {
                            qapApp.setAppType("H5");
                            QapLogger.logException(TAG, "onResponseSuccess: ", e);
                        }
                    }
                } else {
                    qapApp.setAppType("H5");
                }
                {// 注册app信息
                    try {
                        // A RegisterAppException is only printed; the app is still logged and
                        // returned for download.
                        QAP.d().m(qapApp);
                    } catch (RegisterAppException e) {
                        e.printStackTrace();
                    }
                    AppLogger.info(TAG, "onResponseSuccess: registerApp" + qapApp.getId());
                }
                return qapApp;
            } else {
                // No server package matched this plugin, so a fixed qap-json and version 1.0 stand
                // in for the package data.
                qapApp.setAppType("H5");
                qapApp.setQAPJson("{\n" +
                        "    \"appKey\":\"YOUR_APP_KEY\",\n" +
                        "    \"version\":\"1.0\",\n" +
                        "    \"pages\":[{ \"default\":true, \"url\":\"qap://index.js\" } ],\n" +
                        "    \"iconfonts\":[\n" +
                        "        {\n" +
                        "            \"url\":\"http://at.alicdn.com/t/font_1474198576_7440977.ttf\"\n" +
                        "        }\n" +
                        "    ]\n" +
                        "}");
                qapApp.setVersionName("1.0");
                qapApp.setVersionCode("1.0");
                {// 注册app信息
                    try {
                        // Same handoff as above, but the method then falls through to return null,
                        // so this app is never downloaded.
                        QAP.d().m(qapApp);
                    } catch (RegisterAppException e) {
                        e.printStackTrace();
                    }
                    AppLogger.info(TAG, "onResponseSuccess: registerApp" + qapApp.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error(TAG, "onResponseSuccess: registerApp" + e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Maps one server item to a PluginLazada, with appkey and pluginId both set to business_group.
     * A missing sortIndex or devType stays null. A non-numeric sortIndex throws before devType is
     * read, so devType is also skipped; a non-numeric devType leaves the already parsed sortIndex
     * in place.
     */
    private PluginEntity parsePluginEntity(JSONObject pkgJSON) {
        PluginEntity pluginPackageVo = new PluginLazada();
        pluginPackageVo.setAppkey(pkgJSON.optString("business") + "_" + pkgJSON.optString("group"));
        pluginPackageVo.setPluginId(pluginPackageVo.getAppkey());

        String sortIndex = pkgJSON.optString("sortIndex");
        String devType = pkgJSON.optString("devType");
        try {
            if (!TextUtils.isEmpty(sortIndex)) {
                pluginPackageVo.setSortindex(Long.valueOf(sortIndex));
            }
            if (!TextUtils.isEmpty(devType)) {
                pluginPackageVo.setDevtype(Long.valueOf(devType));
            }
        } catch (NumberFormatException e) {
            // 忽略异常处理
        }

        // Tags are joined with ';' and no trailing separator, e.g. ['new','hot'] gives 'new;hot'.
        JSONArray tagsJsonArr = pkgJSON.optJSONArray("tags");
        if (tagsJsonArr != null) {
            StringBuilder tags = new StringBuilder();
            for (int i = 0, len = tagsJsonArr.length(); i < len; i++) {
                tags.append(tagsJsonArr.optString(i));
                if (i + 1 != len) {
                    tags.append(";");
                }
            }
            pluginPackageVo.setTags(tags.toString());
        }
        return pluginPackageVo;
    }

    /**
     * A single executor task starts every app's download and then waits on a latch. Each app
     * counts the latch down once when it ends in download failure, unzip success or unzip failure.
     * The log and event follow after all apps report or after 60 seconds; a null or empty list
     * starts nothing and posts nothing.
     */
    private void downloadPlugins(final List<QAPApp> apps) {
        AppLogger.moduleInfo(LZDLogBase.Module.HOME, TAG, "Download Plugin");
        AppLogger.levelStart(levelWarn, TAG);
        if (apps != null && apps.size() > 0) {
            CountDownLatch latch = new CountDownLatch(apps.size());
            // 下载并等待结果
            CountryUtils.executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (QAPApp app : apps) {
                        QAPPackageDownloader.getInstance().downloadPackage("", app, new UpdateCallback() {

                            @Override
                            public void onDownloadStart() {

                            }

                            @Override
                            public void onDownloadSuccess(File packageFile) {

                            }

                            @Override
                            public void onDownloadFail(String retCode, String retMsg) {
                                AppLogger.levelLog(levelWarn, LZDLogBase.Module.HOME, TAG, "Download Plugin Fail");
                                AppLogger.moduleError(LZDLogBase.Module.HOME, TAG, "Download Plugin Fail retCode:"
                                        + retCode + " retMsg:" + retMsg);
                                latch.countDown();
                            }

                            @Override
                            public void onUnzipSuccess(File packageFile) {
                                latch.countDown();
                            }

                            @Override
                            public void onUnzipFail(String retCode, String retMsg) {
                                AppLogger.levelLog(levelWarn, LZDLogBase.Module.HOME, TAG, "UnZip Plugin Fail");
                                AppLogger.moduleError(LZDLogBase.Module.HOME, TAG, "UnZip Plugin Fail retCode:"
                                        + retCode + " retMsg:" + retMsg);
                                latch.countDown();
                            }
                        });
                    }
                    try {
                        // 最长等待60s
                        latch.await(60, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early, and the success log and the event
                        // still follow.
                        e.printStackTrace();
                    }
                    AppLogger.levelLog(levelWarn, LZDLogBase.Module.HOME, TAG, "Download Plugin Success");
                    // Posted even when some downloads failed or the wait timed out.
                    EventBus2.getInstance().post(1);
                }
            }, "download");
        }
    }
}
