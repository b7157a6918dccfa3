/*
 * Keeps, per domain, the parsed template configuration and its version, and chooses which template
 * to render for a locator. Each domain has three sources: a copy saved in an AvfsCacheManager
 * object cache, a preset from CMLDefaultConfig, and the online value from OrangeConfig. init()
 * starts a background HandlerThread, queues a load of the saved copies, and listens on one
 * namespace per domain. An update runs tryUpdateLocalConfiguration, which applies a source with a
 * high enough version, parses it into the in-memory maps and saves the raw string to disk on the
 * handler thread. queryAllowedTemplate then reads those maps and asks the template manager whether
 * the chosen template is ready.
 */
package com.global.seller.center.chameleon.orange;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.CMLTemplate;
import com.global.seller.center.chameleon.CMLTemplateFetchStatus;
import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.config.CMLCountryConstants;
import com.global.seller.center.chameleon.config.CMLDefaultConfig;
import com.global.seller.center.chameleon.config.CMLDomainConstants;
import com.global.seller.center.chameleon.debug.CMLDebugSupport;
import com.global.seller.center.chameleon.monitor.CMLMonitor;
import com.global.seller.center.chameleon.template.CMLTemplateFetchResult;
import com.global.seller.center.chameleon.template.CMLTemplateManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.locale2.CountryLocale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import avfs.cache.AvfsCacheManager;

/**
 * Enum singleton caching per-domain template config as domain -> country code -> element name ->
 * CMLZalvoVexItem, plus domain -> configurationVersion. Disk cache reads and writes for it run
 * on one HandlerThread.
 */
public enum CMLTemplateOrangeManager {
    INSTANCE;

    /**
     * Each domain's value is the HashMap built in parseLocalConfiguration. It is replaced whole on
     * every successful parse and never edited in place.
     */
    private Map<String, Map> domainConfigMap = new ConcurrentHashMap<>();

    /**
     * Version of the configuration last parsed for each domain. Every caller of
     * parseLocalConfiguration first checks that the new version is at least this one, so the
     * stored value never decreases.
     */
    private Map<String, Integer> domainVersionMap = new ConcurrentHashMap<>();

    /**
     * Set only at the end of init(), so any later init() call returns at once.
     */
    private volatile boolean initFinish = false;

    /**
     * init() must run before any method that posts to this handler, such as initLoadAndParse or
     * setLocalConfigurationString; otherwise the post finds a null field.
     */
    private volatile Handler localConfigHandler;

    private volatile HandlerThread localConfigHandlerThread;

    /**
     * Single key under which each domain's cache stores its raw JSON string.
     */
    private String getAvfsKey() {
        return "avfsLocalTemplate";
    }

    /**
     * Runs on the handler thread, so the disk reads stay off the caller's thread. For each known
     * domain, the saved string is parsed only when its version beats the one already in memory.
     */
    private void initLoadAndParse() {
        localConfigHandler.post(new Runnable() {
            @Override
            public void run() {
                for (String domain : CMLDomainConstants.DomainArray) {
                    // A failure in one domain is caught here, so the remaining domains still load.
                    try {
                        String localTemplateJSON = getLocalConfigurationString(domain);
                        int cachedVersion = extractConfigurationVersion(safeParseJSON(localTemplateJSON));
                        // For example, a saved version 5 is parsed when memory holds nothing (0),
                        // but skipped if an update has already applied 5 or 7.
                        if (cachedVersion > getLocalConfigurationVersion(domain)) {
                            parseLocalConfiguration(domain, localTemplateJSON);
                        }
                    }catch (Exception e) {}
                }
            }
        });
    }

    private int getLocalConfigurationVersion(String domain) {
        if (!TextUtils.isEmpty(domain) && domainVersionMap.containsKey(domain)) {
            return domainVersionMap.get(domain);
        } else {
            return 0;
        }
    }

    /**
     * Reads synchronously on the caller's thread, unlike the write. Returns null when the object
     * cache is not available.
     */
    public String getLocalConfigurationString(String domain) {
        IAVFSCache cache = AvfsCacheManager.getInstance()
                .getCache("lazada_cml_" + domain, false)
                .getObjectCache(false);
        String retString = null;
        if (cache != null) {
            retString = (String)cache.objectForKey(getAvfsKey());
        }
        return retString;
    }

    /**
     * Posts the write so the caller never waits on disk. Writes for the same domain land in post
     * order, because the handler thread runs its queue one task at a time.
     */
    private void setLocalConfigurationString(String domain, String config) {
        final String finalDomain = domain;
        final String finalConfig = config;
        localConfigHandler.post(new Runnable() {
            @Override
            public void run() {
                IAVFSCache cache = AvfsCacheManager.getInstance()
                        .getCache("lazada_cml_" + finalDomain, false)
                        .getObjectCache(false);
                if (cache != null) {
                    cache.setObjectForKey(getAvfsKey(), finalConfig);
                }
            }
        });
    }

    /**
     * Each namespace is the domain name with the same prefix the cache names use; onConfigUpdate
     * strips that prefix to get the domain back.
     */
    private String[] getNamespaceArray() {
        String[] namespaceArray = new String[CMLDomainConstants.DomainArray.length];
        for (int i = 0; i < CMLDomainConstants.DomainArray.length; i++) {
            namespaceArray[i] = "lazada_cml_" + CMLDomainConstants.DomainArray[i];
        }
        return namespaceArray;
    }

    /**
     * Takes the same path as an online update; only the debug message differs.
     */
    public void onPresetConfigurationUpdate(String domain) {
        CMLDebugSupport.sendDebugMsg("preset update " + domain);
        tryUpdateLocalConfiguration(domain);
    }

    /**
     * The returned string is discarded, and nothing is parsed or stored here.
     */
    public void forcePullOnlineConfiguration(String domain) {
        getOnlineOrangeContent(domain);
    }

    /**
     * After the first complete call, further calls do nothing. The saved-copy load is queued
     * before the listener is registered. Because that load compares versions, it cannot overwrite
     * a newer update that happens to be applied first.
     */
    public void init() {
        if (initFinish) {
            return;
        }
        if (this.localConfigHandlerThread == null) {
            this.localConfigHandlerThread = new HandlerThread("ChameleonTemplateConfigThread");
            this.localConfigHandlerThread.start();
            this.localConfigHandler = new Handler(this.localConfigHandlerThread.getLooper());
        }
        initLoadAndParse();
        OrangeConfig.getInstance().registerListener(
                getNamespaceArray(),
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String s, Map<String, String> map) {
                        // String.replace removes every occurrence of the prefix, not only a
                        // leading one.
                        String domain = s.replace("lazada_cml_", "");
                        CMLDebugSupport.sendDebugMsg("new online config of %s: %s", domain, map);
                        tryUpdateLocalConfiguration(domain);
                    }
                },
                true);
        initFinish = true;
    }

    /**
     * Returns 0 for null or any unparsable string, such as "v2" or "3.0". Callers treat 0 as "no
     * configuration", so such versions are never applied.
     */
    private int safeParseInteger(String source) {
        int version = 0;
        try {
            version = Integer.valueOf(source);
        } catch (Exception e) {
            CMLMonitor.reportJSONParseError("", source);
        }
        return version;
    }


    /**
     * Returns null for empty input or a parse failure. Only the failure is reported.
     */
    private JSONObject safeParseJSON(String source) {
        try {
            if (!TextUtils.isEmpty(source)) {
                return JSON.parseObject(source);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CMLMonitor.reportJSONParseError("", source);
        }
        return null;
    }


    /**
     * Applies up to two sources in order: preset, then online. The preset must be strictly newer
     * than memory. The online value only needs to be equal or newer, measured after the preset
     * step. For example, with memory 3, preset 5 and online 5, the preset is applied (5 > 3) and
     * then online replaces it (5 >= 5). With online 4, only the preset stays.
     */
    private void tryUpdateLocalConfiguration(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            int localVersion = getLocalConfigurationVersion(domain);
            String presetConfig = CMLDefaultConfig.getDefaultConfigOfDomain(domain);
            JSONObject presetTemplateJSON = safeParseJSON(presetConfig);
            if (templateJSONObjectValid(presetTemplateJSON)) {
                int presetVersion = extractConfigurationVersion(presetTemplateJSON);
                CMLDebugSupport.sendDebugMsg("localVersion %d, presetVersion %d",
                        localVersion,
                        presetVersion);
                // preset cover local
                if (presetVersion > localVersion) {
                    CMLDebugSupport.sendDebugMsg("preset cover local");
                    parseLocalConfiguration(domain, presetConfig);
                    setLocalConfigurationString(domain, presetConfig);
                }
            }
            // Read again because the preset step may have raised the version.
            int nowVersion = getLocalConfigurationVersion(domain);
            // This call passes the preset as the default value, so when no online value exists
            // this step may parse and save the preset string again at the same version.
            String onlineConfig = getOnlineOrangeContent(domain);
            JSONObject onlineTemplateJSON = safeParseJSON(onlineConfig);
            if (templateJSONObjectValid(onlineTemplateJSON)) {
                int onlineVersion = extractConfigurationVersion(onlineTemplateJSON);
                CMLDebugSupport.sendDebugMsg("localVersion %d, onlineVersion %d",
                        nowVersion,
                        onlineVersion);
                //online cover local
                if (onlineVersion >= nowVersion) {
                    CMLDebugSupport.sendDebugMsg("online cover local");
                    parseLocalConfiguration(domain, onlineConfig);
                    setLocalConfigurationString(domain, onlineConfig);
                }
            }
        }

    }


    /**
     * Nothing is stored unless the version is positive and templateConfiguration is non-empty. The
     * version is recorded first, and the per-country map is then built only from the known country
     * codes, so any other country key in the JSON is dropped. Parse errors are reported instead of
     * thrown.
     */
    private void parseLocalConfiguration(String domain, String templateJSONString) {
        try {
            JSONObject localJsonObject = JSON.parseObject(templateJSONString);
            if (localJsonObject == null || localJsonObject.size() <= 0) {
                return;
            }
            int configurationVersion = extractConfigurationVersion(localJsonObject);
            JSONObject configJSON = localJsonObject.getJSONObject("templateConfiguration");
            if (configurationVersion > 0 && configJSON != null && configJSON.size() > 0) {
                domainVersionMap.put(domain, configurationVersion);
                String[] countryCodes = CMLCountryConstants.CountryArray;
                // Raw map from country code to the element map returned by parseTemplateConfig.
                Map needConfigs = new HashMap<>();
                for (String countryCode : countryCodes) {
                    JSONObject country = configJSON.getJSONObject(countryCode);
                    if (country != null) {
                        Map configOfCountry = parseTemplateConfig(country);
                        if (configOfCountry != null) {
                            needConfigs.put(countryCode, configOfCountry);
                        }
                    }
                }
                // Replaces the whole domain entry, so a country missing from the new configuration
                // disappears from the cache.
                domainConfigMap.put(domain, needConfigs);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CMLMonitor.reportJSONParseError(domain, templateJSONString);
        }

    }

    /**
     * The same acceptance test parseLocalConfiguration applies before storing anything.
     */
    private boolean templateJSONObjectValid(JSONObject jsonObject) {
        if (jsonObject != null) {
            int version = extractConfigurationVersion(jsonObject);
            if (version > 0) {
                JSONObject configJSON = jsonObject.getJSONObject("templateConfiguration");
                if (configJSON != null && configJSON.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A result of 0 stands for a missing, empty or unparsable version.
     */
    private int extractConfigurationVersion(JSONObject configurationObject) {
        if (configurationObject != null) {
            String versionString = configurationObject.getString("configurationVersion");
            if (!TextUtils.isEmpty(versionString)) {
                return safeParseInteger(versionString);
            }
        }
        return 0;
    }


    /**
     * fastjson binds each element value to CMLZalvoVexItem; null results are skipped.
     */
    private Map parseTemplateConfig(JSONObject object) {
        Set<String> elementNames = object.keySet();
        Map configMap = new HashMap<>();
        for (String elementName : elementNames) {
            CMLZalvoVexItem configItem = object.getObject(elementName, CMLZalvoVexItem.class);
            if (configItem != null) {
                configMap.put(elementName, configItem);
            }
        }
        return configMap;
    }

    public String getOnlineOrangeContent(String domain) {
        return getOnlineOrangeContent(domain, true);
    }

    /**
     * With supportDefaultConfig, the preset is the fallback; otherwise the fallback is an empty
     * string, which safeParseJSON turns into null.
     */
    public String getOnlineOrangeContent(String domain, boolean supportDefaultConfig) {
        String zalvoVex = OrangeConfig.getInstance().getCustomConfig(
                "lazada_cml_" + domain,
                supportDefaultConfig ? CMLDefaultConfig.getDefaultConfigOfDomain(domain) : "");
        return zalvoVex;
    }

    /**
     * Walks every country of the domain and collects elements that are marked preDownload and
     * whose config is valid. There is no de-duplication, so a template listed under two countries
     * is added twice.
     */
    public List<CMLTemplate> getPreDownloadTemplateOfDomain(String domain) {
        List<CMLTemplate> downloadList = new ArrayList<>();
        if (!TextUtils.isEmpty(domain)) {
            Map domainConfing = domainConfigMap.get(domain);
            if (domainConfing != null && domainConfing.size() > 0) {
                Collection allCountryConfigs = domainConfing.values();
                if (allCountryConfigs != null && allCountryConfigs.size() > 0) {
                    for (Object object : allCountryConfigs) {
                        Collection configOfCountry = ((Map)object).values();
                        if (configOfCountry != null && configOfCountry.size() > 0) {
                            for (Object element : configOfCountry) {
                                // The cast holds because parseTemplateConfig stores only
                                // CMLZalvoVexItem values.
                                CMLOrangeTemplateConfig config = (CMLZalvoVexItem) element;
                                if (config.preDownload && config.isValid()) {
                                    downloadList.add(config.toCMLTemplate());
                                }
                            }
                        }
                    }
                }

            }
        }
        return downloadList;
    }

    /**
     * Returns null when the country has no map or the element is missing.
     */
    private CMLZalvoVexItem queryElementOfCountry(Map domainCountryElement, String country, String elementName) {
        CMLZalvoVexItem cmlZalvoVexItem = null;
        if (domainCountryElement != null
                && !TextUtils.isEmpty(country)
                && !TextUtils.isEmpty(elementName)) {
                Map configs = (Map)domainCountryElement.get(country);
                if (configs != null) {
                    cmlZalvoVexItem = (CMLZalvoVexItem) configs.get(elementName);
                }
        }
        return cmlZalvoVexItem;
    }

    /**
     * Looks up the current country code first and falls back to the "all" entry when that country
     * lacks the element or the code is empty. Returns null for an invalid locator or an unknown
     * domain.
     */
    private CMLZalvoVexItem queryZalvoVexItem(CMLTemplateLocator locator) {
        CMLZalvoVexItem cmlZalvoVexItem = null;
        if (locator != null && locator.isValid()) {
            String domain = locator.domainName;
            String elementName = locator.elementName;
            String countryChar = CountryLocale.getCountryCode();
            Map domainCountryElementMap = domainConfigMap.get(domain);
            if (domainCountryElementMap == null) {
                return null;
            }
            if (!TextUtils.isEmpty(countryChar)) {
                cmlZalvoVexItem = queryElementOfCountry(domainCountryElementMap, countryChar, elementName);
                if (cmlZalvoVexItem == null) {
                    cmlZalvoVexItem = queryElementOfCountry(domainCountryElementMap, "all", elementName);
                }
            } else {
                cmlZalvoVexItem = queryElementOfCountry(domainCountryElementMap, "all", elementName);
            }
        }
        return cmlZalvoVexItem;
    }

    public CMLQueryOrangeTemplateResult queryAllowedTemplate(Chameleon chameleon, CMLTemplateLocator locator) {
        return queryAllowedTemplate(chameleon, locator, true);
    }

    /**
     * With the switch off, the result is SWITCH_CLOSED; with no configured element,
     * ORANGE_VALUE_EMPTY; for an element without a template, its own status; for an invalid
     * template, FORCE_NATIVE. For a valid template, the fetch status decides. Fully ready or
     * downgrade-ready returns the template. Not ready returns it only when native rendering is
     * disabled for the element; otherwise it returns NORMAL_TEMPLATE with a null template.
     */
    public CMLQueryOrangeTemplateResult queryAllowedTemplate(Chameleon chameleon, CMLTemplateLocator locator, boolean needDownload) {
        if (CMLSwitchOrangeManager.INSTANCE.isEnableChameleon()) {
            CMLZalvoVexItem cmlZalvoVexItem = queryZalvoVexItem(locator);
            CMLTemplateManager templateManager;
            if (cmlZalvoVexItem == null) {
                return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.ORANGE_VALUE_EMPTY, null);
            }
            templateManager = chameleon.getTemplateManager();
            CMLQueryOrangeTemplateResult queryOrangeTemplateResult = cmlZalvoVexItem.getAvailableTemplate();
            CMLTemplate allowedTemplate = queryOrangeTemplateResult != null
                    ? queryOrangeTemplateResult.template
                    : null;
            if (allowedTemplate != null) {
                if (allowedTemplate.isValid()) {
                    CMLTemplateFetchResult templateFetchResult = templateManager.fetchTemplate(chameleon.getDXEngine(), allowedTemplate);
                    switch (templateFetchResult.status) {
                        case FULLY_READY:
                            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, allowedTemplate);
                        case DOWNGRADE_READY:
                            // needDownload false lets a caller check readiness without starting a
                            // background download.
                            if (needDownload) {
                                templateManager.silentDownload(allowedTemplate);
                            }
                            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, allowedTemplate);
                        case NOT_READY:
                            if (needDownload) {
                                templateManager.silentDownload(allowedTemplate);
                            }
                            if (!cmlZalvoVexItem.isNativeEnable) {
                                return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, allowedTemplate);
                            }
                            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, null);
                        default:
                            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.INVALID, null);
                    }

                } else {
                    return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.FORCE_NATIVE, null);
                }
            } else {
                if (queryOrangeTemplateResult != null) {
                    return new CMLQueryOrangeTemplateResult(queryOrangeTemplateResult.fetchStatus, null);
                }
            }
            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.INVALID, null);
        } else {
            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.SWITCH_CLOSED, null);
        }
    }

    /**
     * This is a deep copy via a JSON round trip. The values come back as parsed JSON maps, not
     * CMLZalvoVexItem, and changing them does not touch the cache.
     */
    public Map<String, Map> getDomainConfigMapCopy() {
        if (domainConfigMap != null) {
            String rawJSON = JSON.toJSONString(domainConfigMap);
            return (Map) JSON.parse(rawJSON);
        }
        return null;
    }
}
