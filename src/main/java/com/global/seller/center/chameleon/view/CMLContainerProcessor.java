/*
 * Drives one host ViewGroup through finding, creating and rendering a template view for a
 * Chameleon instance. A caller first passes a requester to onCreateTemplateView or
 * onAutoCreateTemplateView. fetchTemplate resolves a potential template through the template
 * manager, and createTemplate builds a DXRootView with the engine and puts it in the container.
 * When an auto-created template is not ready, downloadTemplate starts a download. Its listener
 * later creates the view, reports to the auto-create listener and renders any data already bound.
 * onBindBizData stores data and renders it into the root view, and setVisible shows or collapses
 * the container to match each outcome.
 */
package com.global.seller.center.chameleon.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.CMLDinamicTracker;
import com.global.seller.center.chameleon.CMLTemplate;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.CMLTemplateStatus;
import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.debug.CMLDebugSupport;
import com.global.seller.center.chameleon.log.CMLLogger;
import com.global.seller.center.chameleon.template.CMLTemplateDownloadParam;
import com.global.seller.center.chameleon.template.CMLTemplateFetchResult;
import com.global.seller.center.chameleon.template.CMLTemplateManager;
import com.global.seller.center.chameleon.template.CMLTemplateNotification;
import com.global.seller.center.chameleon.template.CMLTemplateNotificationListener;
import com.global.seller.center.chameleon.utils.CMLUtil;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import config.MtopConfigImpl;

/**
 * 业务容器处理，实现模板加载、渲染等
 */
class CMLContainerProcessor {

    // 日志
    private CMLLogger logger = CMLLogger.get("ContainerProcessor");

    /**
     * Host view that receives the root view; setVisible controls its visibility and layout height.
     */
    private ViewGroup container;
    /**
     * Template manager and engine are taken from chameleon in the constructor and stay null when
     * chameleon is null.
     */
    private CMLTemplateManager templateManager;
    private n0_2 dxEngine;
    /**
     * Root view now in the container. It is null until createTemplate succeeds, and renderTemplate
     * tries one creation while it is still null.
     */
    private DXRootView dxRootView;
    /**
     * Set by each onCreateTemplateView or onAutoCreateTemplateView call, then read by
     * fetchTemplate, the download listener and renderTemplate.
     */
    private CMLTemplateRequester requester;
    /**
     * Last data given to onBindBizData, kept so a template that finishes downloading can render it
     * at once.
     */
    private JSONObject bizData;
    /**
     * Item last passed to createTemplate, used for each render and for the reuse check.
     */
    private DXTemplateItem dxTemplateItem;
    /**
     * True only when the four-argument constructor is given true; it gates
     * onAutoCreateTemplateView and the download wait in renderTemplate.
     */
    private boolean autoCreateTemplateView;
    private Chameleon chameleon;
    /**
     * Set by onBindBizData; when true, a successful render is followed by a posted second render
     * sized to the parent's width.
     */
    private boolean needPostRender;
    /**
     * Volatile because the download listener clears it; while it is set on the auto-create path,
     * renderTemplate skips rendering.
     */
    private volatile boolean isDownloadingTemplate = false;
    private ChameleonContainer.TemplateViewAutoCreateListener autoCreateListener;

    /**
     * 是否复用旧的组件的 View，默认不复用，会创建新的 View
     *
     */
    private boolean reuseOldTemplateView = false;

    /**
     * @param chameleon 变色龙
     * @param container 业务容器
     */
    public CMLContainerProcessor(Chameleon chameleon, ViewGroup container) {
        // Delegates with auto-create off and no listener, so onAutoCreateTemplateView renders
        // nothing for processors built this way.
        this(chameleon, container, false, null);
    }

    /**
     * @param chameleon 变色龙
     * @param container 业务容器
     */
    public CMLContainerProcessor(Chameleon chameleon, ViewGroup container, boolean autoCreateTemplateView, ChameleonContainer.TemplateViewAutoCreateListener autoCreateListener) {
        this.chameleon = chameleon;
        if (this.chameleon != null) {
            templateManager = chameleon.getTemplateManager();
            dxEngine = chameleon.getDXEngine();
        }

        this.container = container;
        this.autoCreateTemplateView = autoCreateTemplateView;
        this.autoCreateListener = autoCreateListener;
    }

    /**
     * 根据模板创建默认的TemplateView
     *
     * @param dxTemplateItem 模板对象
     * @return 成功/失败
     */
    private boolean createTemplate(n0_2 dxEngine, DXTemplateItem dxTemplateItem) {
        // Reuse needs the flag, an existing root view and templateEqual on the stored and new
        // item; the container is then left untouched.
        if (reuseOldTemplateView && dxRootView != null && templateEqual(this.dxTemplateItem, dxTemplateItem)) {
            this.dxTemplateItem = dxTemplateItem;
            logger.d("reuse old template view");

            return true;
        }

        DXResult<DXRootView> dxResult = CMLDinamicTracker.createView(dxEngine,  container.getContext(), dxTemplateItem);
        // Success means a non-null result whose c() returns false; only then is the root view
        // replaced.
        boolean success = dxResult != null && !dxResult.c();
        if (success) {
            logger.d("createTemplate ok");
            dxRootView = dxResult.a;
            // Clearing first keeps a single root view in the container and drops the old root view
            // and any debug label.
            container.removeAllViews();
            container.addView(dxRootView);

            // The debug label overlays the template; its text joins a prefix, item field b and a
            // suffix chosen by g, and a tap hides it.
            if (CMLDebugSupport.isChameleonViewTagEnable()) {
                final TextView debugTextView = new TextView(container.getContext());
                String debugTextString = "变色龙_" + dxTemplateItem.b;
                if (dxTemplateItem.g) {
                    debugTextString += "_预置";
                } else {
                    debugTextString += "_下载";
                }
                debugTextView.setText(debugTextString);
                debugTextView.setTextColor(Color.WHITE);
                debugTextView.setBackgroundColor(Color.parseColor("#5099cc00"));
                ViewGroup.LayoutParams debugTextViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(debugTextView, debugTextViewParams);
                debugTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        debugTextView.setVisibility(View.GONE);
                    }
                });
            }

            //渲染成功后，显示容器
            setVisible(true);
        } else {
            logger.e("createTemplate error %s", dxResult != null ? dxResult.a() : "");
        }

        // Stored even on failure, so a later render uses the item that was last attempted.
        this.dxTemplateItem = dxTemplateItem;
        return success;
    }

    /**
     * 下载模板
     */
    private void downloadTemplate() {
        // Returns without notifying the listener when no manager is present.
        if (templateManager == null) {
            return;
        }

        // Asks the manager directly instead of using a potential template cached on the requester.
        final CMLTemplate potentialTemplate = templateManager.getPotentialTemplate(requester);
        // 这里没有找到查找到模板，直接返回给业务方
        if (potentialTemplate == null) {
            notifyAutoCreateResult(false, null);
            return;
        }

        String key = UUID.randomUUID().toString();
        final long downloadStartTime = System.nanoTime();
        CMLTemplateDownloadParam param = new CMLTemplateDownloadParam();
        param.dxEngine = dxEngine;
        // The download covers exactly one template.
        List<CMLTemplate> cmlTemplates = Arrays.asList(potentialTemplate);
        param.templateList = cmlTemplates;

        // Notifications can list other templates, so only entries equal to potentialTemplate are
        // handled, first in the finished list and then in the failed list.
        param.listener = new CMLTemplateNotificationListener() {
            @Override
            public void onNotify(CMLTemplateNotification notification) {
                long downloadEndTime = System.nanoTime();
                logger.debugObject("download onNotify", notification);

                List<CMLTemplate> finishedTemplateList = notification.finishedTemplateList;
                if (!CMLUtil.isCollectionEmpty(finishedTemplateList)) {
                    for (CMLTemplate template : finishedTemplateList) {
                        if (template.equals(potentialTemplate)) {
                            isDownloadingTemplate = false;
                            // If the requester is null by now, the flag is still cleared, but no
                            // view is created and the listener is not told.
                            if (requester != null) {
                                boolean createTemplateSuccess = createTemplate(dxEngine, template.toDXTemplateItem());
                                notifyAutoCreateResult(createTemplateSuccess, template);

                                // Data bound during the download was skipped by renderTemplate, so
                                // it is rendered here once the view exists.
                                if (createTemplateSuccess && bizData != null) {
                                    logger.d("auto render");
                                    // 渲染
                                    renderTemplate();
                                }
                            }
                        }
                    }
                }

                List<CMLTemplate> failedTemplateList = notification.failedTemplateList;
                if (!CMLUtil.isCollectionEmpty(failedTemplateList)) {
                    for (CMLTemplate template : failedTemplateList) {
                        if (template.equals(potentialTemplate)) {
                            isDownloadingTemplate = false;
                            notifyAutoCreateResult(false, null);
                        }
                    }
                }
            }
        };

        templateManager.downloadTemplate(param);
        // Marks the pending download so renderTemplate waits on the auto-create path.
        isDownloadingTemplate = true;
    }

    /**
     * 获取可用模板
     *
     * @return 模板
     */
    private CMLTemplateFetchResult fetchTemplate(boolean download) {
        // Starts as INVALID and stays so when the requester is null or invalid, or the container
        // or manager is missing.
        CMLTemplateFetchResult fetchResult = new CMLTemplateFetchResult(CMLTemplateStatus.INVALID, null);
        if (requester != null && requester.isValid() && container != null && templateManager != null) {
            CMLTemplate computedPotentialTemplate = null;
            // A potential template cached on the requester is preferred; when it is null, the
            // manager computes one.
            if (requester.isCachePotentialTemplate()) {
                // 使用缓存中的潜在模板
                computedPotentialTemplate = requester.getPotentialTemplate();
                logger.debugObject("use cache potential template", computedPotentialTemplate);
            }

            if (computedPotentialTemplate == null) {
                // 计算模板
                computedPotentialTemplate = templateManager.getPotentialTemplate(requester);
            }

            // 如果没有潜在模板，结果为INVALID
            if (computedPotentialTemplate == null) {
                fetchResult = new CMLTemplateFetchResult(CMLTemplateStatus.INVALID, null);
            } else {
                // onCreateTemplateView passes true for download; onAutoCreateTemplateView passes
                // false and starts its own download on NOT_READY.
                fetchResult = templateManager.fetchTemplate(dxEngine, computedPotentialTemplate, download);
            }
        }

        // 上报模板结果
        logger.debugObject("fetchTemplate, result", fetchResult);
        return fetchResult;
    }

    private void notifyAutoCreateResult(boolean success, CMLTemplate cmlTemplate) {
        // Does nothing when no listener was given.
        if (autoCreateListener != null) {
            logger.d("notifyAutoCreateResult %s, %s", success, cmlTemplate);
            ChameleonContainer.TemplateAutoCreateResult result = new ChameleonContainer.TemplateAutoCreateResult(success, cmlTemplate);
            autoCreateListener.onFinish(result);
        }
    }

    private void onDXViewAppear() {
        if (dxEngine != null) {
            // Called after a render has made the root view visible; onDXViewDisappear passes the
            // same view to R on detach.
            dxEngine.P(dxRootView);
        }
    }

    private void onDXViewDisappear() {
        if (dxEngine != null && dxRootView != null) {
            dxEngine.R(dxRootView);
        }
    }


    /**
     * 渲染模板
     */
    private boolean renderTemplate() {
        // Without data the container is collapsed and nothing renders.
        if (bizData == null) {
            setVisible(false);

            return false;
        }

        // 如果自动创建，并且正在下载模板，就不渲染
        if (autoCreateTemplateView && isDownloadingTemplate) {
            logger.d("bindBizData before downloading template finish");
            return false;
        }

        // onCreateTemplateView may leave dxRootView null when the template is invalid or not
        // ready, which the next check handles.
        if (dxRootView == null) {
            // 尝试在这里创建一遍
            onCreateTemplateView(requester);
        }

        if (dxRootView == null) {
            return false;
        }

        long startTime = System.nanoTime();
        DXResult<DXRootView> result = CMLDinamicTracker.renderTemplate(dxEngine, dxTemplateItem, dxRootView, bizData);
        // Same success test as in createTemplate.
        boolean renderSuccess = result != null && !result.c();
        if (!renderSuccess) {
            logger.e("renderTemplate error %s", result != null ? result.a() : "");
        } else {
            // Without post render, the container is shown and invalidated, and the appear hook
            // runs at once.
            if (!needPostRender) {
                logger.d("renderTemplate ok");
                setVisible(true);
                container.invalidate();
                onDXViewAppear();
            } else {
                // 延迟按父容器宽度重新渲染一遍
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the current message-queue work. Only a ViewGroup parent is
                        // used; otherwise nothing more happens and the container's visibility is
                        // left as it was.
                        ViewParent parent = container.getParent();
                        if (parent instanceof ViewGroup) {
                            ViewGroup parentView = (ViewGroup) parent;
                            int width = parentView.getMeasuredWidth();
                            // Width is exact at the parent's inner width. For example, measured
                            // 1080 with 24 padding on each side gives 1032. The height spec comes
                            // from MtopConfigImpl.
                            int widthMeasureSpec = DXWidgetNode.DXMeasureSpec.d(width - parentView.getPaddingLeft() - parentView.getPaddingRight(), View.MeasureSpec.EXACTLY);
                            int heightMeasureSpec = MtopConfigImpl.getHeightMeasureSpec();
                            DXResult<DXRootView> result2 = CMLDinamicTracker.renderTemplateWithSize(dxEngine, dxTemplateItem, dxRootView, bizData, widthMeasureSpec, heightMeasureSpec);
                            if (result2 == null || result2.c()) {
                                logger.e("postRender Template error %s", result2 != null ? result2.a() : "");
                            } else {
                                logger.d("postRender ok");
                                setVisible(true);
                                container.invalidate();
                                onDXViewAppear();
                            }
                        }
                    }
                });
            }
        }
        // Returns the first render's result; the posted render's outcome is only logged.
        return renderSuccess;
    }

    /**
     * 设置容器高度
     *
     * @param height 新高度
     */
    private void resetHeight(int height) {
        if (container != null) {
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // Skips silently when the container has no layout params yet, as before it is added to
            // a parent.
            if (layoutParams != null) {
                layoutParams.height = height;
                container.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 两个模板对象是否等同
     *
     * @param left  模板对象
     * @param right 模板对象
     * @return 等同/不等同
     */
    private boolean templateEqual(DXTemplateItem left, DXTemplateItem right) {
        // A null on either side counts as different, so the first creation never reuses a view.
        if (left == null || right == null) {
            return false;
        }

        // Fields a, b and c must all match. a and c are compared with TextUtils.equals, where two
        // nulls are equal, and b with ==.
        return TextUtils.equals(left.a, right.a) && left.b == right.b && TextUtils.equals(left.c, right.c);
    }

    public View getDXRootView() {
        return dxRootView;
    }

    /**
     * 根据模板创建默认的TemplateView
     *
     * @param requester 模板请求对象
     */
    public void onAutoCreateTemplateView(CMLTemplateRequester requester, boolean isiSrcOldVersion) {
        logger.debugObject("onAutoCreateTemplateView", requester);

        // Stored even when auto-create is off, so a later render can still use it.
        this.requester = requester;

        if (!autoCreateTemplateView) {
            notifyAutoCreateResult(false, null);
            return;
        }

        // Fetches without downloading; the NOT_READY branch starts its own download, whose
        // listener reports the outcome.
        CMLTemplateFetchResult result = fetchTemplate(false);
        switch (result.status) {
            // For ready templates, the listener hears of success here only when isiSrcOldVersion
            // is true.
            case FULLY_READY:
                createTemplate(dxEngine, result.item);
                if (isiSrcOldVersion) {
                    notifyAutoCreateResult(true, CMLTemplate.fromDXTemplateItem(result.item));
                }
                break;
            case INVALID:
                // 这里查找不到模板，会主动通知
                setVisible(false);
                notifyAutoCreateResult(false, null);
                break;
            case NOT_READY:
                // 这里没有模板，下载后通知业务
                setVisible(false);
                downloadTemplate();
                break;
            // Shows the older usable template now and asks the manager to check the requester's
            // template status.
            case DOWNGRADE_READY:
                if (chameleon != null) {
                    CMLTemplateManager templateManager = chameleon.getTemplateManager();
                    if (templateManager != null) {
                        // 检测模板最新状态
                        templateManager.checkTemplateStatus(requester);
                    }
                }
                createTemplate(dxEngine, result.item);
                if (isiSrcOldVersion) {
                    notifyAutoCreateResult(true, CMLTemplate.fromDXTemplateItem(result.item));
                }
        }
    }

    /**
     * 业务数据绑定
     *
     * @param bizData         数据
     * @param postRenderEvent 是否需要延迟重新渲染
     */
    public boolean onBindBizData(JSONObject bizData, boolean postRenderEvent) {
        // Data and flag are stored before rendering, so data bound while a download is pending is
        // rendered later by the download listener.
        this.bizData = bizData;
        this.needPostRender = postRenderEvent;

        return renderTemplate();
    }

    /**
     * 创建默认的TemplateView
     *
     * @param requester 模板请求对象
     */
    public boolean onCreateTemplateView(CMLTemplateRequester requester) {
        logger.debugObject("onCreateTemplateView", requester);

        this.requester = requester;

        // Download is allowed here, but NOT_READY still hides the container and returns false
        // without creating a view.
        CMLTemplateFetchResult result = fetchTemplate(true);
        logger.debugObject("onCreateTemplateView fetch result ", result);
        switch (result.status) {
            case INVALID:
            case NOT_READY:
                setVisible(false);
                return false;
            case FULLY_READY:
            case DOWNGRADE_READY:
                return createTemplate(dxEngine, result.item);
        }

        // Reached only for a status outside the four handled above.
        return false;
    }

    public void onDetachFromWindow() {
        onDXViewDisappear();
    }

    public void setReuseOldTemplateView(boolean reuseOldTemplateView) {
        this.reuseOldTemplateView = reuseOldTemplateView;
    }

    /**
     * 设置容器可见性
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        if (this.container == null) {
            return;
        }

        // Showing restores WRAP_CONTENT height; hiding sets GONE and height 0.
        if (visible) {
            this.container.setVisibility(View.VISIBLE);
            resetHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            this.container.setVisibility(View.GONE);
            resetHeight(0);
        }
    }
}
