/*
 * Queues template downloads on one shared background thread and routes results back to each
 * caller's CMLTemplateNotificationListener. downloadTemplate starts each template key at most once
 * while it is outstanding and records every waiting request under that key. dxNotificationListener
 * then sends each waiter its own notification per finished, failed or update item and forgets the
 * key. downloadTemplateOriginally starts all given templates without that bookkeeping and reports
 * whole results through extraNotificationListener, which dxNotificationListener calls first.
 */
package com.global.seller.center.chameleon.template;

import android.os.Handler;
import android.os.HandlerThread;

import com.global.seller.center.chameleon.CMLDinamicTracker;
import com.global.seller.center.chameleon.CMLTemplate;
import com.global.seller.center.chameleon.debug.CMLDebugSupport;
import com.global.seller.center.chameleon.log.CMLLogger;
import com.global.seller.center.chameleon.utils.CMLUtil;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n10.b_2;
import n10.c_2;

/**
 * 模板下载，dx来进行下载，然后返回给对应的 DX 引擎
 */
public class CMLTemplateDownloader {
    /**
     * Static, so every downloader instance shares this one thread and handler; posted Runnables
     * run one at a time in the order they were posted.
     */
    private static HandlerThread downloadHandlerThread;
    private static Handler downloadHandler;
    private static CMLLogger logger = CMLLogger.get("TemplateDownloader");

    /**
     * Maps a template key to the requests with a non-null listener that wait for it; the entry is
     * dropped once any result for that key arrives.
     */
    private Map<String, List<CMLTemplateDownloadParam>> templateKeyParamMap = new HashMap<>();
    /**
     * Keys already passed to downLoadTemplates by downloadTemplate and not yet answered; that
     * method does not request them again.
     */
    private Set<String> downloadingTemplates = new HashSet<>();
    /**
     * Volatile so onDestroy's write is seen by listener callbacks on other threads; once true,
     * both listeners return without notifying anyone.
     */
    private volatile boolean destroyed = false;

    /**
     * Built by the first downloadTemplateOriginally task and kept afterwards;
     * dxNotificationListener calls it before its own handling, null results included.
     */
    private IDXNotificationListener extraNotificationListener = null;

    public CMLTemplateDownloader() {
        initHandlerThread();
    }

    /**
     * Returns a new list, empty rather than null for null or empty input, with one CMLTemplate per
     * item in the same order.
     */
    private static List<CMLTemplate> fromDXTemplateItem(List<DXTemplateItem> items) {
        List<CMLTemplate> templates = new ArrayList<>();
        if (!CMLUtil.isCollectionEmpty(items)) {
            for (DXTemplateItem item: items) {
                templates.add(CMLTemplate.fromDXTemplateItem(item));
            }
        }
        return templates;
    }

    private static void initHandlerThread() {
        // Only the first constructor creates the thread; later ones see the non-null field and
        // reuse it.
        if (downloadHandlerThread == null) {
            downloadHandlerThread = new HandlerThread("ChameleonDownloadThread");
            downloadHandlerThread.start();
            downloadHandler = new Handler(downloadHandlerThread.getLooper());
        }
    }

    /**
     * A类下载模式：统一由全局发现线程来进行下载
     * 同一模板没有进行重复请求。
     */
    public synchronized boolean downloadTemplate(final CMLTemplateDownloadParam param) {
        // Returns true once the work is queued, not when templates arrive; results come later
        // through dxNotificationListener.
        logger.debugObject("downloadTemplate", param);
        // Rejects a null or invalid param, meaning no engine or no templates, and returns false
        // without queueing anything.
        if (param == null || !param.isValid() || downloadHandler == null) {
            return false;
        }
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                n0_2 sourceDxEngine = param.dxEngine;
                // Every request hands the shared dxNotificationListener to its own engine through
                // i0 before any template is started.
                sourceDxEngine.i0(dxNotificationListener);
                for (CMLTemplate cmlTemplate: param.templateList) {
                    if (cmlTemplate == null) {
                        continue;
                    }
                    String templateKey = cmlTemplate.getTemplateKey();
                    DXTemplateItem item = cmlTemplate.toDXTemplateItem();
                    // Dedup by key: if requests A and B both list key K, A's task starts the
                    // download and B's only joins the waiting list, yet the report below runs for
                    // both and both are told once K is answered.
                    if (!downloadingTemplates.contains(templateKey)) {
                        downloadingTemplates.add(templateKey);
                        CMLDinamicTracker.downLoadTemplates(sourceDxEngine, Arrays.asList(item));
                    }
                    CMLDinamicTracker.reportDownLoadTemplates(sourceDxEngine, Arrays.asList(item));
                    // Requests without a listener are never recorded; a request that lists one key
                    // twice is recorded twice and notified twice.
                    if (param.listener != null) {
                        if (!templateKeyParamMap.containsKey(templateKey)) {
                            List<CMLTemplateDownloadParam> tempList = new ArrayList<>();
                            tempList.add(param);
                            templateKeyParamMap.put(templateKey, tempList);
                        } else {
                            templateKeyParamMap.get(templateKey).add(param);
                        }
                    }

                }

            }
        });

        return true;
    }

    /**
     * B类下载
     * 一次请求回来几个回几个，可能存在有的回来快有的回来慢，甚至存在个别模板不回来的情况
     * notify结果也统一进行回流
     */
    public synchronized void downloadTemplateOriginally(final CMLTemplateDownloadParam param) {
        if (param == null || !param.isValid() || downloadHandler == null) {
            return;
        }
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                n0_2 sourceDxEngine = param.dxEngine;
                sourceDxEngine.i0(dxNotificationListener);
                // Created only once per downloader, so it keeps the param and engine of the first
                // call that reached here; later calls reuse that same listener.
                if (extraNotificationListener == null) {
                    extraNotificationListener = new IDXNotificationListener() {
                        @Override
                        public void onNotificationListener(b_2 result) {
                            logger.debugObject("onNotificationListener in originally download", result);
                            if (destroyed || param.listener == null) {
                                logger.d("destroyed or no need, ignore notification");
                                return;
                            }
                            CMLTemplateNotification notification = new CMLTemplateNotification();
                            // A null result still yields one empty notification, but no finish
                            // report.
                            if (result != null) {
                                notification.finishedTemplateList.addAll(fromDXTemplateItem(result.a));
                                notification.failedTemplateList.addAll(fromDXTemplateItem(result.b));
                                if (!CMLUtil.isCollectionEmpty(result.c)) {
                                    for (c_2 updateItem: result.c) {
                                        notification.updateRequestList.add(CMLTemplateUpdateRequest.from(updateItem));
                                    }
                                }
                                CMLDinamicTracker.reportDownLoadFinish(sourceDxEngine, result);
                            }
                            if (param.listener != null) {
                                param.listener.onNotify(notification);
                            }
                        }
                    };
                }
                // Null templates are skipped; nothing is checked against downloadingTemplates or
                // stored in templateKeyParamMap, so every call starts all its templates again.
                List<DXTemplateItem> itemList = new ArrayList<>();
                for (CMLTemplate cmlTemplate: param.templateList) {
                    if (cmlTemplate != null) {
                        itemList.add(cmlTemplate.toDXTemplateItem());
                    }
                }
                CMLDinamicTracker.downLoadTemplates(sourceDxEngine, itemList);
                CMLDinamicTracker.reportDownLoadTemplates(sourceDxEngine ,itemList);
            }
        });

    }

    private IDXNotificationListener dxNotificationListener = new IDXNotificationListener() {
        @Override
        public void onNotificationListener(b_2 result) {
            logger.debugObject("onNotificationListener in normal download", result);
            if (destroyed) {
                logger.d("destroyed, ignore notification");
                return;
            }
            if (extraNotificationListener != null) {
                extraNotificationListener.onNotificationListener(result);
            }
            if (result == null) {
                return;
            }
            if (!CMLUtil.isCollectionEmpty(result.a)) {
                for (DXTemplateItem item: result.a) {
                    // Lookups only hit when this key, built from item.a and item.b, equals the
                    // getTemplateKey value stored by downloadTemplate.
                    String templateKey = item.a + item.b;
                    List<CMLTemplateDownloadParam> params = templateKeyParamMap.get(templateKey);

                    if (!CMLUtil.isCollectionEmpty(params)) {
                        for (CMLTemplateDownloadParam param: params) {
                            if (param == null) {
                                continue;
                            }
                            // 模板下载成功的回调，过此处。
                            if (param.listener != null) {
                                // Each waiting request gets its own notification holding just this
                                // one template.
                                CMLTemplate cmlTemplate = CMLTemplate.fromDXTemplateItem(item);
                                CMLTemplateNotification notification = new CMLTemplateNotification();
                                notification.finishedTemplateList.add(cmlTemplate);
                                param.listener.onNotify(notification);
                            }

                            if (param.dxEngine != null) {
                                // The per-request finish report carries a result with only this
                                // item in its first position, matching the finished list read from
                                // result.a.
                                b_2 noResult = new b_2(
                                        Arrays.asList(item),
                                        null,
                                        null);
                                CMLDinamicTracker.reportDownLoadFinish(param.dxEngine, noResult);
                            }
                        }
                    }
                    // Removing the key after notifying means a later result for the same key finds
                    // no waiters, and a later downloadTemplate call starts a fresh download.
                    downloadingTemplates.remove(templateKey);
                    templateKeyParamMap.remove(templateKey);
                    CMLDebugSupport.sendDebugMsg("download template success: " + item.a + "_" + item.b);
                }
            }
            // Failures mirror the success path, but the item goes into failedTemplateList and into
            // the second position of the reported result.
            if (!CMLUtil.isCollectionEmpty(result.b)) {
                for (DXTemplateItem item: result.b) {
                    String templateKey = item.a + item.b;
                    List<CMLTemplateDownloadParam> params = templateKeyParamMap.get(templateKey);
                    if (!CMLUtil.isCollectionEmpty(params)) {
                        for (CMLTemplateDownloadParam param: params) {

                            if (param == null) {
                                continue;
                            }

                            if (param.listener != null) {
                                CMLTemplate cmlTemplate = CMLTemplate.fromDXTemplateItem(item);
                                CMLTemplateNotification notification = new CMLTemplateNotification();
                                notification.failedTemplateList.add(cmlTemplate);
                                param.listener.onNotify(notification);
                            }

                            if (param.dxEngine != null) {
                                b_2 noResult = new b_2(
                                        null,
                                        Arrays.asList(item),
                                        null);
                                CMLDinamicTracker.reportDownLoadFinish(param.dxEngine, noResult);
                            }
                        }
                    }
                    downloadingTemplates.remove(templateKey);
                    templateKeyParamMap.remove(templateKey);
                    CMLDebugSupport.sendDebugMsg("download template fail: " + item.a + "_" + item.b);
                }
            }

            // Update requests notify waiters like the other lists but send no finish report and no
            // debug message; an entry with a null item is skipped.
            if (!CMLUtil.isCollectionEmpty(result.c)) {
                for (c_2 updateItem: result.c) {
                    DXTemplateItem item = updateItem.a;
                    if (item != null) {
                        String templateKey = item.a + item.b;
                        List<CMLTemplateDownloadParam> params = templateKeyParamMap.get(templateKey);
                        if (!CMLUtil.isCollectionEmpty(params)) {
                            for (CMLTemplateDownloadParam param: params) {
                                if (param != null) {
                                    if (param.listener != null) {
                                        CMLTemplateUpdateRequest request = CMLTemplateUpdateRequest.from(updateItem);
                                        CMLTemplateNotification notification = new CMLTemplateNotification();
                                        notification.updateRequestList.add(request);
                                        param.listener.onNotify(notification);
                                    }
                                }
                            }
                        }
                        downloadingTemplates.remove(templateKey);
                        templateKeyParamMap.remove(templateKey);
                    }

                }
            }
        }
    };


    /**
     * Clears both tables and then sets destroyed; it neither stops the shared thread nor takes
     * dxNotificationListener back from the engines it was given to.
     */
    public void onDestroy() {
        templateKeyParamMap.clear();
        downloadingTemplates.clear();
        destroyed = true;
    }


}
