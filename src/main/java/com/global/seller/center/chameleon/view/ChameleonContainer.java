/*
 * Provides a FrameLayout that hosts one Chameleon template view and hands its work to a
 * CMLContainerProcessor built on first use. Callers first call createTemplateView or
 * autoCreateTemplateView, then bindBizData or refresh to render data into the view. The create and
 * bind entry points catch any Throwable and report it to CMLMonitor instead of throwing. The
 * chameleon and data last passed in are kept for the getters and for refresh.
 */
package com.global.seller.center.chameleon.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.CMLTemplate;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.bridge.CMLLazEventCenter;
import com.global.seller.center.chameleon.monitor.CMLMonitor;

/**
 * 模板容器
 */
public class ChameleonContainer extends FrameLayout {

    private Chameleon chameleon;
    private JSONObject bizData;
    /**
     * Created empty by every constructor and only handed out by getMutableDataOfView.
     */
    private JSONObject mutableDataOfView;
    /**
     * Built by the first create call and then kept, so its auto-create setting and listener come
     * from whichever create method ran first.
     */
    private CMLContainerProcessor processor;

    /**
     * 复用旧的组件的 View，默认不复用，会创建新的 View
     *
     */
    private boolean reuseOldTemplateView = false;

    public ChameleonContainer(Context context) {
        super(context);
        mutableDataOfView = new JSONObject();
    }

    public ChameleonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mutableDataOfView = new JSONObject();
    }

    public ChameleonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mutableDataOfView = new JSONObject();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChameleonContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mutableDataOfView = new JSONObject();
    }

    /**
     * 自动创建模板View
     *
     * @param chameleon 变色龙
     * @param requester 模板获取
     * @param autoCreateListener 创建监听
     */
    public void autoCreateTemplateView(Chameleon chameleon, CMLTemplateRequester requester, TemplateViewAutoCreateListener autoCreateListener, boolean isiSrcOldVersion) {
        this.chameleon = chameleon;
        try {
            // An existing processor is reused with its first listener; if createTemplateView built
            // it, auto-create only reports failure.
            if (processor == null) {
                processor = new CMLContainerProcessor(chameleon, this, true, autoCreateListener);
            }

            // The container's reuse flag is copied to the processor before each creation.
            processor.setReuseOldTemplateView(reuseOldTemplateView);
            processor.onAutoCreateTemplateView(requester, isiSrcOldVersion);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(chameleon == null ? "" : chameleon.getDomainName(), e.toString());
        }
    }

    /**
     * 自动创建模板View
     *
     * @param chameleon 变色龙
     * @param requester 模板获取
     * @param autoCreateListener 创建监听
     */
    public void autoCreateTemplateView(Chameleon chameleon, CMLTemplateRequester requester, TemplateViewAutoCreateListener autoCreateListener) {
        // Passes false, so for ready templates the listener is not told of success at once.
        autoCreateTemplateView(chameleon, requester, autoCreateListener, false);
    }

    /**
     * 业务数据绑定
     *
     * @param bizData 数据
     * @return 成功/失败
     */
    public boolean bindBizData(JSONObject bizData) {
        // Binds without the posted second render.
        return bindBizData(bizData, false);
    }

    /**
     * 创建模板View
     *
     * @param chameleon 变色龙
     * @param requester 模板请求对象
     */
    public boolean createTemplateView(Chameleon chameleon, CMLTemplateRequester requester) {
        this.chameleon = chameleon;
        try {
            if (processor == null) {
                processor = new CMLContainerProcessor(chameleon, this);
            }

            processor.setReuseOldTemplateView(reuseOldTemplateView);

            // Returns false when the template is invalid or not ready, and also after any
            // exception below.
            return processor.onCreateTemplateView(requester);
        } catch (Throwable e) {
            CMLMonitor.reportInvokeException(chameleon == null ? "" : chameleon.getDomainName(), e.toString());
        }

        return false;
    }

    /**
     * 获取业务数据对象
     *
     * @return bizData
     */
    public JSONObject getBizData() {
        return bizData;
    }

    public Chameleon getChameleon() {
        return chameleon;
    }

    public View getDXRootView() {
        if (processor != null) {
            return processor.getDXRootView();
        }
        return null;
    }

    public CMLLazEventCenter getLazEventCenter() {
        if (chameleon != null) {
            return chameleon.getLazEventCenter();
        }

        return null;
    }

    public JSONObject getMutableDataOfView() {
        return mutableDataOfView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (processor != null) {
            processor.onDetachFromWindow();
        }
    }

    /**
     * 刷新模板内容
     */
    public void refresh() {
        // When mutable data was updated, bindBizData clones the data and clears the flag;
        // otherwise a clone is passed from here. A null bizData makes bindBizData return false.
        if (chameleon != null && chameleon.isMutableDataUpdated()) {
            bindBizData(bizData);
        } else {
            // clone一份data数据重新绑定
            bindBizData(bizData == null ? null : bizData.clone());
        }
    }

    public void setReuseOldTemplateView(boolean reuseOldTemplateView) {
        this.reuseOldTemplateView = reuseOldTemplateView;
    }

    /**
     * 业务数据绑定
     *
     * @param bizData 数据
     * @param needPostRender 是否需要重新渲染一遍
     * @return 成功/失败
     */
    public boolean bindBizData(final JSONObject bizData, final boolean needPostRender) {
        // Null data is rejected before anything is stored.
        if (null == bizData) {
            return false;
        }

        // Cloning and clearing the flag together mean each update causes one clone.
        if (chameleon != null && chameleon.isMutableDataUpdated()) {
            // MutableData已更新时，clone一份数据
            this.bizData = bizData.clone();
            chameleon.setMutableDataUpdated(false);
        } else {
            this.bizData = bizData;
        }


        try {
            // Without a processor, as before any create call, the data is stored, nothing renders
            // and false is returned.
            if (processor != null) {
                return processor.onBindBizData(this.bizData, needPostRender);
            }
        } catch (Throwable e) {
            // Reported with an empty domain name, unlike the create methods.
            CMLMonitor.reportInvokeException("", e.toString());
        }


        return false;
    }

    /**
     * 自动创建结果
     */
    public static class TemplateAutoCreateResult {

        /**
         * 是否成功拿到模板
         */
        private boolean success;

        /**
         * 模板，为空代表未成功拿到
         */
        private CMLTemplate template;

        /**
         * success and template are filled together by the processor; a failure carries a null
         * template.
         */
        public TemplateAutoCreateResult(boolean success, CMLTemplate template) {
            this.success = success;
            this.template = template;
        }

        public CMLTemplate getTemplate() {
            return template;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "TemplateAutoCreateResult{" +
                    "success=" + success +
                    ", template=" + template +
                    '}';
        }
    }

    /**
     * 模板自动创建监听类
     */
    public interface TemplateViewAutoCreateListener {
        /**
         * Receives each result the processor reports, either during the auto-create call or later
         * from the download listener.
         */
        void onFinish(TemplateAutoCreateResult result);
    }
}
