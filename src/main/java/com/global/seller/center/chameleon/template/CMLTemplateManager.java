/*
 * Resolves which template a requester should use, reports whether it is present locally, and
 * schedules background downloads for templates that are missing or only available in a different
 * local version. getPotentialTemplate picks between the requester's own specific template data and
 * the template allowed by CMLTemplateOrangeManager. fetchTemplate then asks CMLDinamicTracker for
 * the local copy and maps the outcome to INVALID, NOT_READY, FULLY_READY or DOWNGRADE_READY. The
 * status queries build on both steps, and every download path first filters its list so the
 * downloaders only ever receive NOT_READY or DOWNGRADE_READY templates. The DX engine taken from
 * the Chameleon instance at construction is shared by most calls, and onDestroy releases both
 * downloaders.
 */
package com.global.seller.center.chameleon.template;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.CMLDinamicTracker;
import com.global.seller.center.chameleon.CMLTemplate;
import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.CMLTemplateStatus;
import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.log.CMLLogger;
import com.global.seller.center.chameleon.orange.CMLOrangeGreyPolicy;
import com.global.seller.center.chameleon.orange.CMLQueryOrangeTemplateResult;
import com.global.seller.center.chameleon.orange.CMLSwitchOrangeManager;
import com.global.seller.center.chameleon.orange.CMLTemplateOrangeManager;
import com.global.seller.center.chameleon.utils.CMLPermissionChecker;
import com.global.seller.center.chameleon.utils.CMLUtil;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理有关变色龙模板资源获取周期相关的操作
 */
public class CMLTemplateManager {

    private CMLLogger logger = CMLLogger.get("TemplateManager");

    private Chameleon chameleon;

    /**
     * Obtained once from the Chameleon instance and used by every lookup and download started
     * here, except downloadTemplate, which uses the engine carried in its parameter.
     */
    private n0_2 dxEngine;

    /**
     * Main downloader, created in the constructor and used by silent, explicit and original-mode
     * downloads; onDestroy destroys it but keeps the reference.
     */
    private CMLTemplateDownloader templateDownloader;

    /**
     * Kept apart from the main downloader for pre-download work; it stays null until
     * initPreDownloader runs and is reset to null by onDestroy, so a later triggerPreDownload
     * builds a fresh one.
     */
    private CMLTemplateDownloader templatePreDownloader;

    public CMLTemplateManager(Chameleon chameleon) {
        this.chameleon = chameleon;
        this.dxEngine = chameleon.getDXEngine();
        this.templateDownloader = new CMLTemplateDownloader();
    }

    /**
     * 根据变色龙模板定位信息，检查从反向降级策略中获取到的变色龙模板时候已经下载完成。
     *
     * @param templateRequester
     */
    public CMLTemplateStatus checkTemplateStatus(CMLTemplateRequester templateRequester) {
        // The default allows background downloads.
        return checkTemplateStatus(templateRequester, true);
    }

    /**
     * 根据变色龙模板定位信息，检查从反向降级策略中获取到的变色龙模板时候已经下载完成。
     *
     * @param templateRequester
     * @param allowDownload     是否允许后台下载
     */
    public CMLTemplateStatus checkTemplateStatus(CMLTemplateRequester templateRequester, boolean allowDownload) {
        logger.debugObject("checkTemplateStatus", templateRequester);
        if (templateRequester == null || !templateRequester.isValid()) {
            return CMLTemplateStatus.INVALID;
        }

        // Resolving with the same allowDownload flag may already have queued a silent download of
        // the requester's specific template.
        CMLTemplate potentialTemplate = getPotentialTemplate(templateRequester, allowDownload);
        if (potentialTemplate == null) {
            return CMLTemplateStatus.INVALID;
        }

        CMLTemplateFetchResult result = fetchTemplate(dxEngine, potentialTemplate);
        if (result == null) {
            return CMLTemplateStatus.NOT_READY;
        }
        // Only a missing or downgraded local copy triggers a background download; FULLY_READY and
        // INVALID are returned unchanged.
        switch (result.status) {
            case NOT_READY:
            case DOWNGRADE_READY:
                if (allowDownload) {
                    silentDownload(potentialTemplate);
                }
                break;
        }

        return result.status;
    }

    /**
     * 根据定位信息，获取需要下载的模板
     *
     * @param templateRequester
     */
    public CMLTemplate getNeedDownloadTemplate(CMLTemplateRequester templateRequester) {
        logger.debugObject("getNeedDownloadTemplate", templateRequester);
        if (templateRequester == null || !templateRequester.isValid()) {
            return null;
        }

        // The one-argument overload passes allowDownload as true, so resolving here may start a
        // silent download as a side effect.
        CMLTemplate potentialTemplate = getPotentialTemplate(templateRequester);
        if (potentialTemplate == null) {
            return null;
        }

        CMLTemplateFetchResult fetchResult = fetchTemplate(this.dxEngine, potentialTemplate);
        if (fetchResult == null) {
            return null;
        }
        switch (fetchResult.status) {
            case NOT_READY:
            case DOWNGRADE_READY:
                return potentialTemplate;
            case FULLY_READY:
            default:
                return null;
        }
    }

    /**
     * 根据定位信息，获取将要使用的模板
     *
     * @param templateRequester
     */
    public CMLTemplate getPotentialTemplate(CMLTemplateRequester templateRequester) {
        return getPotentialTemplate(templateRequester, true);
    }

    /**
     * 根据定位信息，获取将要使用的模板
     *
     * @param templateRequester
     * @param allowDownload
     */
    public CMLTemplate getPotentialTemplate(CMLTemplateRequester templateRequester, boolean allowDownload) {
        if (templateRequester == null || !templateRequester.isValid()) {
            return null;
        }

        // This is null when the requester has no specific data, Chameleon is switched off, or the
        // version or grey checks reject it.
        CMLTemplate specificTemplate = getTemplateOfJSONObject(templateRequester.getSpecificTemplateData());

        // 获取定位对应的Orange策略
        CMLTemplateLocator locator = templateRequester.getLocator();
        // allowDownload is forwarded to the Orange query as well.
        CMLQueryOrangeTemplateResult result = CMLTemplateOrangeManager.INSTANCE.queryAllowedTemplate(
            this.chameleon, locator, allowDownload);
        CMLTemplate candidate = null;
        if (result != null) {
            candidate = result.template;
        }

        // 附属模板比Orange策略中的模板更新时，优先使用附属模板
        if (specificTemplate != null &&
            specificTemplate.compareTo(candidate) > 0) {
            if (allowDownload) {
                silentDownload(specificTemplate);
            }
            return specificTemplate;
        }

        return candidate;
    }

    /**
     * 如果模板一定可用，则返回该模板；否则返回null
     *
     * @param templateRequester
     */
    public CMLTemplate getReadyTemplate(CMLTemplateRequester templateRequester) {
        return getReadyTemplate(templateRequester, true);
    }

    /**
     * 如果模板一定可用，则返回该模板；否则返回null
     *
     * @param templateRequester
     * @param allowDownload
     */
    public CMLTemplate getReadyTemplate(CMLTemplateRequester templateRequester, boolean allowDownload) {
        logger.debugObject("getReadyTemplate", templateRequester);
        if (templateRequester == null || !templateRequester.isValid()) {
            return null;
        }

        CMLTemplate potentialTemplate = getPotentialTemplate(templateRequester, allowDownload);
        if (potentialTemplate == null) {
            return null;
        }

        CMLTemplateFetchResult fetchResult = fetchTemplate(this.dxEngine, potentialTemplate);
        if (fetchResult == null) {
            return null;
        }

        CMLTemplate result;
        switch (fetchResult.status) {
            case FULLY_READY:
                // A new CMLTemplate is built from the locally found item instead of returning the
                // resolved one, so the caller gets what is actually stored.
                result = CMLTemplate.fromDXTemplateItem(fetchResult.item);
                return result;
            case NOT_READY:
            case DOWNGRADE_READY:
            default:
                return null;
        }
    }

    /**
     * isMainThread defaults to false.
     */
    public CMLTemplateFetchResult fetchTemplate(n0_2 dxEngine, CMLTemplate inputTemplate) {
        return fetchTemplate(dxEngine, inputTemplate, false);
    }

    /**
     * 尝试从本地获取模板，并返回模板的就绪状态
     *
     * @param dxEngine      要下载从dxEngine对应的模板
     * @param inputTemplate 配置的模板版本信息
     */
    public CMLTemplateFetchResult fetchTemplate(n0_2 dxEngine, CMLTemplate inputTemplate, boolean isMainThread) {
        if (dxEngine == null || inputTemplate == null) {
            return new CMLTemplateFetchResult(CMLTemplateStatus.INVALID, null);
        }
        DXTemplateItem templateItem = inputTemplate.toDXTemplateItem();
        if (templateItem == null) {
            return new CMLTemplateFetchResult(CMLTemplateStatus.INVALID, null);
        }
        DXTemplateItem existingItem;
        // Only the local lookup is timed, in nanoseconds; INVALID results are built without a
        // duration.
        long beginSteadyTime = System.nanoTime();
        existingItem = CMLDinamicTracker.fetchTemplate(dxEngine, templateItem, isMainThread);
        long durationSteadyTime = System.nanoTime() - beginSteadyTime;

        if (existingItem == null) {
            return new CMLTemplateFetchResult(CMLTemplateStatus.NOT_READY, null, durationSteadyTime);
        }
        // Field b of the requested item and of the locally found item are compared: equal values
        // mean FULLY_READY, any difference means DOWNGRADE_READY.
        if (templateItem.b == existingItem.b) {
            return new CMLTemplateFetchResult(CMLTemplateStatus.FULLY_READY, existingItem, durationSteadyTime);
        }
        // 版本号不一致，也可以正常展示，但是只是降级版本
        return new CMLTemplateFetchResult(CMLTemplateStatus.DOWNGRADE_READY, existingItem, durationSteadyTime);
    }

    /**
     * 尝试从JSONObject中获取模板，模板不可用时返回null
     *
     * @param templateMap
     */
    public CMLTemplate getTemplateOfJSONObject(JSONObject templateMap) {
        if (templateMap == null) {
            return null;
        }

        // With the global switch off, every specific template is rejected regardless of its
        // content.
        if (!CMLSwitchOrangeManager.INSTANCE.isEnableChameleon()) {
            return null;
        }

        boolean permittedVersion = true;
        // A missing minAppVersion key counts as allowed.
        if (templateMap.containsKey("minAppVersion")) {
            permittedVersion = CMLPermissionChecker.isAppVersionAllowed(templateMap.getString("minAppVersion"));
        }

        boolean permittedGrey = false;
        // A present greyPolicy must parse and pass its ratio check; unparsable JSON or a null
        // parse result rejects the template, while an absent key counts as allowed.
        if (templateMap.containsKey("greyPolicy")) {
            try {
                CMLOrangeGreyPolicy greyPolicy = JSON.parseObject(templateMap.getString("greyPolicy"),
                    CMLOrangeGreyPolicy.class);
                permittedGrey = (greyPolicy != null && greyPolicy.isRatioAllowed());
            } catch (Exception e) {
                permittedGrey = false;
            }
        } else {
            permittedGrey = true;
        }

        if (!permittedVersion || !permittedGrey) {
            return null;
        }

        // Even after both checks pass, the template is dropped if its own validity check fails.
        CMLTemplate template = new CMLTemplate(templateMap);
        if (!template.isValid()) {
            return null;
        }
        return template;
    }

    /**
     * Filters the list with the shared engine and then hands only missing or downgraded templates,
     * together with the caller's listener, to the downloader's original-mode download; nothing is
     * sent when all entries are ready or invalid.
     */
    public void downloadTemplateOriginally(List<CMLTemplate> inputTemplateList, CMLTemplateNotificationListener listener) {
        if (CMLUtil.isCollectionEmpty(inputTemplateList)) {
            return;
        }

        List<CMLTemplate> needDownloadTemplatedList = filterNeedDownloadTemplate(this.dxEngine, inputTemplateList);
        if (CMLUtil.isCollectionEmpty(needDownloadTemplatedList)) {
            // 列表中的模板都是无效或者已经下载完成了。
            return;
        }
        CMLTemplateDownloadParam downloadParam = new CMLTemplateDownloadParam();
        downloadParam.dxEngine = this.dxEngine;
        downloadParam.templateList.addAll(needDownloadTemplatedList);
        downloadParam.listener = listener;
        templateDownloader.downloadTemplateOriginally(downloadParam);
    }

    /**
     * 根据指定的DXEngine和模板列表，尝试下载新模板，只下载未就绪或降级的模板。
     *
     * @param templateDownloadParam 必须包含DXEngine和至少一个模板
     */
    public boolean downloadTemplate(CMLTemplateDownloadParam templateDownloadParam) {
        // Returns false for an invalid parameter, when no template is NOT_READY or
        // DOWNGRADE_READY, or when the downloader is null; otherwise it returns the downloader's
        // own result.
        if (templateDownloadParam == null || !templateDownloadParam.isValid()) {
            return false;
        }

        List<CMLTemplate> needDownloadTemplatedList = new ArrayList<>();


        for (CMLTemplate uri : templateDownloadParam.templateList) {

            // Each template is checked against the engine in the parameter, not against the
            // manager's own engine.
            CMLTemplateFetchResult fetchResult = fetchTemplate(templateDownloadParam.dxEngine, uri);

            if (fetchResult == null) {
                continue;
            }

            switch (fetchResult.status) {
                case NOT_READY:
                case DOWNGRADE_READY:
                    needDownloadTemplatedList.add(uri);
                    break;
                case FULLY_READY:
                default:
                    break;
            }

        }

        if (CMLUtil.isCollectionEmpty(needDownloadTemplatedList)) {
            return false;
        }

        // A fresh parameter carries only the stale templates, which leaves the caller's list
        // untouched while keeping its engine and listener.
        CMLTemplateDownloadParam needDownloadTemplateParam = new CMLTemplateDownloadParam();
        needDownloadTemplateParam.dxEngine = templateDownloadParam.dxEngine;
        needDownloadTemplateParam.listener = templateDownloadParam.listener;
        needDownloadTemplateParam.templateList.addAll(needDownloadTemplatedList);
        if (templateDownloader != null) {
            return templateDownloader.downloadTemplate(needDownloadTemplateParam);
        }
        return false;
    }

    /**
     * 从模板列表中过滤出模板状态为NOT_READY和DOWNGRADE_READY的元素，生成新的List返回
     *
     * @param dxEngine     模板元素的判断指标
     * @param templateList 输入的模板列表
     */
    private List<CMLTemplate> filterNeedDownloadTemplate(n0_2 dxEngine, List<CMLTemplate> templateList) {
        // Always returns a new list, possibly empty and never null, so callers can test it with
        // isCollectionEmpty.
        List<CMLTemplate> needDownloadTemplatedList = new ArrayList<>();
        if (dxEngine == null || CMLUtil.isCollectionEmpty(templateList)) {
            return needDownloadTemplatedList;
        }
        for (CMLTemplate templateItem : templateList) {
            CMLTemplateFetchResult fetchResult = fetchTemplate(dxEngine, templateItem);
            if (fetchResult == null) {
                continue;
            }

            switch (fetchResult.status) {
                case NOT_READY:
                case DOWNGRADE_READY:
                    needDownloadTemplatedList.add(templateItem);
                    break;
                case FULLY_READY:
                default:
                    break;
            }
        }

        return needDownloadTemplatedList;
    }

    /**
     * 静默下载指定模板，只有无缓存或者降级缓存模板才会下载
     *
     * @param template
     */
    public void silentDownload(CMLTemplate template) {
        if (template == null) {
            return;
        }
        // No listener is set and the boolean result is ignored; downloadTemplate re-checks the
        // status, so a FULLY_READY template is not downloaded again.
        CMLTemplateDownloadParam downloadParam = new CMLTemplateDownloadParam();
        downloadParam.dxEngine = this.dxEngine;
        downloadParam.templateList.add(template);
        downloadTemplate(downloadParam);
    }

    /**
     * 执行预下载策略，该预下载策略从Orange中获取
     */
    public void triggerPreDownload() {
        // Templates listed for this Chameleon's domain name.
        List<CMLTemplate> preDownloadTemplateList = CMLTemplateOrangeManager.INSTANCE.getPreDownloadTemplateOfDomain(
            this.chameleon.getDomainName());
        preDownloadTemplateList = filterNeedDownloadTemplate(this.dxEngine, preDownloadTemplateList);
        if (CMLUtil.isCollectionEmpty(preDownloadTemplateList)) {
            return;
        }
        // The pre-downloader is created only when there is something to fetch, and the download
        // runs without a listener.
        initPreDownloader();
        CMLTemplateDownloadParam params = new CMLTemplateDownloadParam();
        params.dxEngine = dxEngine;
        params.templateList.addAll(preDownloadTemplateList);
        templatePreDownloader.downloadTemplate(params);
    }

    /**
     * 销毁模板下载器，必须由上层在合适的时机调用
     */
    public void onDestroy() {
        if (templateDownloader != null) {
            templateDownloader.onDestroy();
        }
        // Unlike the main downloader, the pre-downloader reference is cleared after it is
        // destroyed.
        if (templatePreDownloader != null) {
            templatePreDownloader.onDestroy();
            templatePreDownloader = null;
        }
    }

    private void initPreDownloader() {
        // Keeps an existing instance, so repeated pre-downloads reuse one downloader.
        if (this.templatePreDownloader != null) {
            return;
        }
        this.templatePreDownloader = new CMLTemplateDownloader();
    }
}
