/*
 * Per-domain entry point that owns a DinamicX engine, a template manager, an event center and a
 * shared JSON data map, all created in the constructor. Most public operations delegate to the
 * template manager, the orange configuration manager, the event center or CMLSPUtil. They wrap the
 * call in a catch of Throwable, report it through CMLMonitor under the domain name, and return a
 * neutral default such as INVALID, false, null or UNKNOWN. onDestroy releases the manager and then
 * the engine.
 */
package com.global.seller.center.chameleon;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.bridge.CMLLazEventCenter;
import com.global.seller.center.chameleon.bridge.CMLLazEventObserver;
import com.global.seller.center.chameleon.config.CMLDefaultConfig;
import com.global.seller.center.chameleon.log.CMLLogger;
import com.global.seller.center.chameleon.monitor.CMLMonitor;
import com.global.seller.center.chameleon.orange.CMLQueryOrangeTemplateResult;
import com.global.seller.center.chameleon.orange.CMLTemplateOrangeManager;
import com.global.seller.center.chameleon.template.CMLDXGlobalInitializer;
import com.global.seller.center.chameleon.template.CMLTemplateDownloadParam;
import com.global.seller.center.chameleon.template.CMLTemplateManager;
import com.global.seller.center.chameleon.template.CMLTemplateNotificationListener;
import com.global.seller.center.chameleon.utils.CMLSPUtil;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.n0_2;

import java.util.List;

/**
 * Chameleon 的 {@link Chameleon} 类，主要负责初始化、模版管理、数据管理等
 *
 */
public class Chameleon {
    private CMLLogger logger = CMLLogger.get("Chameleon");
    //模板引擎，一个 {@link Chameleon} 类对应一个 DinamicXEngine
    private n0_2 dxEngine;
    //模板管理类，一个 {@link Chameleon} 类对应一个 {@link CMLTemplateManager}
    private CMLTemplateManager templateManager;
    //Chameleon 事件管理类，负责监听事件通知和分发任意事件
    private CMLLazEventCenter lazEventCenter;
    //数据管理类，通过 key-value 来隐射对应的数据信息
    private volatile JSONObject mutableData;
    /**
     * Only stored and read here. Callers flip it through setMutableDataUpdated, and nothing in
     * this class resets it.
     */
    private volatile boolean mutableDataUpdated;
    //标记 {@link Chameleon} 所属的业务。一个 {@link Chameleon} 对应一个可识别的业务标识 domain name
    private String domainName;

    private static n0_2 obtainDXEngine(String domainName) {
        // Engine config is keyed by the domain name, so each Chameleon gets its own engine. Shared
        // common setup is then applied to it.
        DXEngineConfig engineConfig = (new DXEngineConfig.Builder(domainName)).x(2).r();
        n0_2 engine = new n0_2(engineConfig);
        CMLDXGlobalInitializer.INSTANCE.commonInitDXEngine(engine);
        return engine;
    }

    /**
     * 构造函数，业务关键信息初始化
     *
     * @param domainName 业务的可识别唯一标识，用于具体的业务区分
     */
    public Chameleon(String domainName) {
        // Runs the guarded global initialization before this instance builds its engine. Repeat
        // calls after a success do nothing.
        ChameleonInitializer.start();
        this.domainName = domainName;
        // The engine is assigned before the template manager is created, so the manager receives a
        // reference whose engine field is already set.
        this.dxEngine = obtainDXEngine(domainName);
        this.templateManager = new CMLTemplateManager(this);
        this.lazEventCenter = new CMLLazEventCenter();
        // Starts empty. getMutableData hands out this same live object.
        this.mutableData = new JSONObject();
    }

    /**
     * 此方法返回当前的模版状态
     *
     * @param requester 模版找寻器，可能是一个模版文件|模版路径等来标识本次要找寻的模版，也可以直接通过服务端下发的模版数据来表明本次要初始化的模版
     * @return 模版的状态，{@link CMLTemplateStatus}
     */
    public CMLTemplateStatus checkTemplateStatus(CMLTemplateRequester requester) {
        return this.checkTemplateStatus(requester, true);
    }

    /**
     * 此方法返回当前的模版状态
     *
     * @param requester              模版找寻器，可能是一个模版文件|模版路径等来标识本次要找寻的模版，也可以直接通过服务端下发的模版数据来表明本次要初始化的模版
     * @param allowLocalBackupBundle 是否允许在没有下载的情况下，强制从备份的 bundle 里边使用可用的模版
     * @return 模版的状态，{@link CMLTemplateStatus}
     */
    public CMLTemplateStatus checkTemplateStatus(CMLTemplateRequester requester, boolean allowLocalBackupBundle) {
        // INVALID is the result whenever the manager throws.
        CMLTemplateStatus status = CMLTemplateStatus.INVALID;

        try {
            status = this.templateManager.checkTemplateStatus(requester, allowLocalBackupBundle);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }

        return status;
    }

    /**
     * 此方法支持单独下载或者批量下载模版
     *
     * @param templates 要下载的模版列表
     * @param listener  下载完成的回调
     * @return 是否下载成功
     */
    public boolean downloadTemplate(List<CMLTemplate> templates, CMLTemplateNotificationListener listener) {
        boolean isSuccess = false;
        try {
            // A fresh parameter object per call, carrying this instance's engine, the given
            // templates and the listener.
            CMLTemplateDownloadParam param = new CMLTemplateDownloadParam();
            param.dxEngine = dxEngine;
            param.templateList.addAll(templates);
            param.listener = listener;
            // Any exception while filling or submitting the parameter leaves the result false.
            isSuccess = this.templateManager.downloadTemplate(param);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
        return isSuccess;
    }

    /**
     * 通过原始方式下载模版
     *
     * @param templates 模版列表
     * @param listener  下载过程的监听
     */
    public void downloadTemplateOriginally(List<CMLTemplate> templates, CMLTemplateNotificationListener listener) {
        try {
            this.templateManager.downloadTemplateOriginally(templates, listener);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }

    /**
     * 主动拉取模版的线上配置，通过 domainName 来标识
     */
    public void forcePullOnlineConfiguration() {
        try {
            CMLTemplateOrangeManager.INSTANCE.forcePullOnlineConfiguration(this.domainName);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }

    /**
     * 获取 Chameleon 所在的模板引擎
     *
     * @return Chameleon 所在的模板引擎
     */
    public n0_2 getDXEngine() {
        return this.dxEngine;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public CMLLazEventCenter getLazEventCenter() {
        return this.lazEventCenter;
    }

    /**
     * 获取 Chameleon 的数据管理器
     *
     * @return 数据管理器
     */
    public JSONObject getMutableData() {
        return this.mutableData;
    }

    public CMLTemplate getNeedDownloadTemplate(CMLTemplateRequester requester) {
        CMLTemplate template = null;
        try {
            // Null when the manager throws or finds no template needing download.
            template = this.templateManager.getNeedDownloadTemplate(requester);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }

        return template;
    }

    public CMLTemplate getPotentialTemplate(CMLTemplateRequester requester) {
        CMLTemplate template = null;
        try {
            // Uses the manager's single-argument lookup, unlike isTemplateAllowed, which passes
            // the backup-bundle flag.
            template = this.templateManager.getPotentialTemplate(requester);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }

        return template;
    }

    /**
     * 此方法找出符合请求条件的潜在模版，再判断具体使用哪一个来作为真正的渲染器
     *
     * @param requester              模版找寻器，可能是一个模版文件|模版路径等来标识本次要找寻的模版，也可以直接通过服务端下发的模版数据来表明本次要初始化的模版
     * @param allowLocalBackupBundle 是否允许在没有下载的情况下，强制从备份的 bundle 里边使用可用的模版
     * @return 直接返回已经下载好的 {@link CMLTemplate}，如果本地不存在，返回空
     */
    public CMLTemplate getReadyTemplate(CMLTemplateRequester requester, boolean allowLocalBackupBundle) {
        CMLTemplate readyTemplate = null;
        try {
            // Null both when nothing is ready locally and when the lookup throws.
            readyTemplate = this.templateManager.getReadyTemplate(requester, allowLocalBackupBundle);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }

        return readyTemplate;
    }

    public CMLTemplate getReadyTemplate(CMLTemplateRequester requester) {
        // Backup bundles are allowed by default, matching the other single-argument overloads.
        return getReadyTemplate(requester, true);
    }

    public CMLTemplateFetchStatus getTemplateFetchStatus(CMLTemplateLocator locator) {
        try {
            // A null or invalid locator returns INVALID straight away, without querying
            // configuration.
            if (locator != null && locator.isValid()) {
                CMLQueryOrangeTemplateResult orangeConfiguration = CMLTemplateOrangeManager.INSTANCE.queryAllowedTemplate(this, locator);
                if (orangeConfiguration != null) {
                    // A valid locator with a configuration result returns that result's fetch
                    // status.
                    return orangeConfiguration.fetchStatus;
                }
            } else {
                return CMLTemplateFetchStatus.INVALID;
            }
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
        // Reached when the query returns null or throws, so UNKNOWN covers both cases.
        return CMLTemplateFetchStatus.UNKNOWN;
    }

    public CMLTemplateManager getTemplateManager() {
        return this.templateManager;
    }

    public boolean isMutableDataUpdated() {
        return this.mutableDataUpdated;
    }

    public boolean isTemplateAllowed(CMLTemplateRequester requester) {
        return this.isTemplateAllowed(requester, true);
    }

    /**
     * 判断能否使用 Chameleon 模版，主要用于调用方的 feature 判断，通过 {@link CMLTemplateRequester} 来找出潜在模版
     *
     * @param requester              模版找寻器，可能是一个模版文件|模版路径等来标识本次要找寻的模版，也可以直接通过服务端下发的模版数据来表明本次要初始化的模版
     * @param allowLocalBackupBundle 是否允许在没有下载的情况下，强制从备份的 bundle 里边使用可用的模版
     * @return 返回是否有可渲染的模版存在，没有即为 false
     */
    public boolean isTemplateAllowed(CMLTemplateRequester requester, boolean allowLocalBackupBundle) {
        boolean isAllowed = false;
        try {
            // A null or invalid requester is reported as bad input rather than as an exception,
            // and the result stays false.
            if (requester != null && requester.isValid()) {
                CMLTemplate template = this.templateManager.getPotentialTemplate(requester, allowLocalBackupBundle);
                // Stores the match on the requester for later use; a first non-null match cannot
                // be replaced.
                requester.setPotentialTemplate(template);
                // Allowed only when a potential template is found.
                isAllowed = template != null;
            } else {
                //参数有问题
                CMLMonitor.reportInvalidTemplateRequester(domainName, requester);
            }
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
        return isAllowed;
    }

    public boolean isTemplateFromOrangeAllowed(CMLTemplateLocator locator) {
        return this.isTemplateFromOrangeAllowed(locator, true);
    }

    /**
     * 方便使用前检测是否有模版的配置信息，检查是否能从通过特定的 locator 查询到模版的配置信息
     *
     * @param locator                模版找寻器
     * @param allowLocalBackupBundle 是否允许在没有下载的情况下，强制从备份的 bundle 里边使用可用的模版
     * @return 是否能通过 locator 获取到模版的配置信息
     */
    public boolean isTemplateFromOrangeAllowed(CMLTemplateLocator locator, boolean allowLocalBackupBundle) {

        CMLQueryOrangeTemplateResult orangeConfiguration;
        try {
            // The locator is not checked for validity here, unlike getTemplateFetchStatus; any
            // failure inside the query returns false.
            orangeConfiguration = CMLTemplateOrangeManager.INSTANCE.queryAllowedTemplate(this, locator, allowLocalBackupBundle);
            // Both a configuration result and a template inside it are required.
            return orangeConfiguration != null && orangeConfiguration.template != null;
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
        return false;
    }

    /**
     * 判断后台下发的模版信息，是否能找到潜在的模版进行处理
     *
     * @param serverTemplateData 后台下发的模版的data字段数据
     * @return 是否能找到模版
     */
    public boolean isTemplateFromServerAllowed(JSONObject serverTemplateData) {

        try {
            // The server data is turned into a template, which must then be non-null and pass its
            // own isValid check.
            CMLTemplate template = this.templateManager.getTemplateOfJSONObject(serverTemplateData);
            return template != null && template.isValid();
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
        return false;
    }

    public void observeLazEvent(String eventName, CMLLazEventObserver observer) {
        try {
            // Registration goes into this instance's event center, so observers are scoped to one
            // domain.
            this.lazEventCenter.registerNativeObserver(eventName, observer);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }

    /**
     * 释放模版管理器和模板引擎
     */
    public void onDestroy() {
        try {
            // The template manager is released before the engine. The null checks let a partly
            // built instance still be destroyed.
            if (this.templateManager != null) {
                templateManager.onDestroy();
            }

            if (this.dxEngine != null) {
                dxEngine.K();
            }
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }

    /**
     * 读取本地存储数据，通过 {@link CMLSPUtil} 实现
     *
     * @param spName       SharedPreferences 文件名
     * @param uls          uls
     * @param persistedKey 持久化的 key
     * @param persistDate  传给 {@link CMLSPUtil#get} 的数据
     */
    public Object readPersistenceData(String spName, String uls, String persistedKey, Object persistDate) {
        try {
            // Returns whatever CMLSPUtil.get returns for these arguments; the fourth argument is
            // passed through unchanged.
            return CMLSPUtil.get(spName, uls, persistedKey, persistDate);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
        // Null is returned only after an exception has been reported.
        return null;
    }

    /**
     * 移除该类型事件的监听
     *
     * @param eventName 事件名称
     * @param observer  事件监听者
     */
    public void removeLazEventObserver(String eventName, CMLLazEventObserver observer) {
        try {
            // Removal uses the same event name and observer pair that was registered.
            this.lazEventCenter.removeNativeObserver(eventName, observer);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }

    /**
     * 发送事件，事件参数为任意类型
     *
     * @param eventName 事件名称
     * @param args      事件参数
     */
    public void sendLazEvent(String eventName, Object[] args) {
        try {
            // The arguments go to the event center unchanged; observers of eventName in this
            // instance receive them.
            this.lazEventCenter.triggerEvent(eventName, args);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }

    public void setMutableDataUpdated(boolean mutableDataUpdated) {
        this.mutableDataUpdated = mutableDataUpdated;
    }

    /**
     * 设置当前业务的预置配置
     *
     * @param globalConfig 预置配置
     */
    public void setPresetTemplateConfiguration(String globalConfig) {
        try {
            // The preset is stored first so the configuration refresh that follows reads the new
            // value. If storing throws, the refresh is skipped.
            CMLDefaultConfig.setDefaultConfiguration(this.domainName, globalConfig);
            //更新一遍预置配置
            CMLTemplateOrangeManager.INSTANCE.onPresetConfigurationUpdate(this.domainName);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }

    /**
     * 触发缓存的模板文件下载
     */
    public void triggerPreDownload() {
        try {
            // Starts download of templates the manager has queued; failures are only reported.
            this.templateManager.triggerPreDownload();
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }

    /**
     * 写入本地持久化的数据，通过 {@link CMLSPUtil} 实现
     *
     * @param spName       SharedPreferences 文件名
     * @param uls          uls
     * @param persistedKey 需要持久化的 key
     * @param persistDate  需要持久化的数据
     */
    public void writePersistenceData(String spName, String uls, String persistedKey, Object persistDate) {
        try {
            // Write failures are reported but not passed to the caller.
            CMLSPUtil.put(spName, uls, persistedKey, persistDate);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(domainName, e.toString());
        }
    }
}
