/*
 * Customizes a share SDK presenter whose key steps are private, by calling private SharePresenter
 * methods and reading or writing private ShareRequest fields through reflection. share and
 * checkAndShareToPlatform store the active request; onPlatformSelected and the field hooks later
 * act on that stored request. shareToPlatform2 takes over the platform-share step: it records the
 * chosen platform, may restart the short-link build processor, then picks download, loading or
 * direct share. getPlatformList swaps in CustomFacebookPlatform and CustomMessengerPlatform
 * singletons.
 */
package com.sc.lazada.share;

import androidx.annotation.Keep;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.config.ShareZalvoVex;
import com.zalnotra.android.share.core.SharePresenter;
import com.zalnotra.android.share.core.task.BuildShareProcessor;
import com.zalnotra.android.share.core.task.IPrepareProcessor;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookSharePlatform;
import com.zalnotra.android.share.platform.messenger.MessengerSharePlatform;
import com.zalnotra.android.share.utils.LLog;

import app.core.module.share.CustomFacebookPlatform;
import app.core.module.share.CustomMessengerPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@Deprecated
@Keep
public class DarazSharePresenter extends SharePresenter {

    /**
     * The request last passed to share or checkAndShareToPlatform; hookGetField and hookSetField
     * act on this object rather than a parameter, so one of those calls must come first.
     */
    private ShareRequest mShareRequest;

    public DarazSharePresenter() {
        super();
    }

    /**
     * Hook {@link SharePresenter#asyncProcess(IPrepareProcessor, ShareRequest)} 方法
     */
    private void hookAsyncProcess(IPrepareProcessor<?, ?> preparedTaskProcessor, ShareRequest request){
        try {
            // The lookup uses SharePresenter.class rather than getClass() because
            // getDeclaredMethod only finds members declared on that exact class, and these are
            // private in the parent. Any failure, including an exception thrown inside the target
            // and wrapped in InvocationTargetException, is printed and swallowed, so the step
            // silently does not run.
            Method method = SharePresenter.class.getDeclaredMethod("asyncProcess", IPrepareProcessor.class, ShareRequest.class);
            method.setAccessible(true);
            method.invoke(this, preparedTaskProcessor, request);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook {@link SharePresenter#checkDownloadPermissionIfNeed(ShareRequest)} 方法
     */
    private boolean hookCheckDownloadPermissionIfNeed(ShareRequest request){
        try {
            Method method = SharePresenter.class.getDeclaredMethod("checkDownloadPermissionIfNeed", ShareRequest.class);
            method.setAccessible(true);
            // The Object result is unboxed to boolean; on failure this returns false, which alone
            // skips the download branch in shareToPlatform2 since both checks there are joined
            // with &&.
            return (boolean) method.invoke(this, request);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hook {@link SharePresenter#checkShareRequest(ShareRequest)} 方法
     */
    private boolean hookCheckShareRequest(ShareRequest request){
        try {
            Method method = SharePresenter.class.getDeclaredMethod("checkShareRequest", ShareRequest.class);
            method.setAccessible(true);
            // A false result here, including one from a failed lookup, makes
            // checkAndShareToPlatform refuse the share.
            return (boolean) method.invoke(this, request);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hook {@link ShareRequest} 成员变量
     */
    private Object hookGetField(String name){
        try {
            Field field = ShareRequest.class.getDeclaredField(name);
            field.setAccessible(true);
            // Returns null when the field is missing or inaccessible, which shareToPlatform2
            // treats like having no build processor.
            return field.get(mShareRequest);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hook {@link SharePresenter#isNeedDownLoadPlatform()} 方法
     */
    private boolean hookIsNeedDownLoadPlatform(){
        try {
            Method method = SharePresenter.class.getDeclaredMethod("isNeedDownLoadPlatform");
            method.setAccessible(true);
            return (boolean) method.invoke(this);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hook {@link SharePresenter#requestPermissionAndDownload(ShareRequest, ISharePlatform)} 方法
     */
    private void hookRequestPermissionAndDownload(ShareRequest request, ISharePlatform platform){
        try {
            Method method = SharePresenter.class.getDeclaredMethod("requestPermissionAndDownload", ShareRequest.class, ISharePlatform.class);
            method.setAccessible(true);
            method.invoke(this, request, platform);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook {@link ShareRequest} 成员变量
     */
    private void hookSetField(String name, Object value){
        try {
            Field field = ShareRequest.class.getDeclaredField(name);
            field.setAccessible(true);
            // Writes into mShareRequest, which must already be set; only missing-field and access
            // errors are caught here.
            field.set(mShareRequest, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook {@link SharePresenter#shareToPlatformWithCheck(ShareRequest, ISharePlatform)} 方法
     */
    private boolean hookShareToPlatformWithCheck(ShareRequest request, ISharePlatform platform){
        try {
            Method method = SharePresenter.class.getDeclaredMethod("shareToPlatformWithCheck", ShareRequest.class, ISharePlatform.class);
            method.setAccessible(true);
            return (boolean) method.invoke(this, request, platform);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void hookShowLoading(ShareRequest request, ISharePlatform platform){
        try {
            Method method = SharePresenter.class.getDeclaredMethod("showLoading", ShareRequest.class, ISharePlatform.class);
            method.setAccessible(true);
            method.invoke(this, request, platform);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkAndShareToPlatform(ShareRequest request, ISharePlatform platform) {
        // Stored before validation, so the request is kept even when the check fails.
        mShareRequest = request;
        if (hookCheckShareRequest(request)) {
            return shareToPlatform2(request, platform);
        } else {
            return false;
        }
    }

    @Override
    public List<ISharePlatform> getPlatformList(ShareRequest request) {
        // 使用定制的渠道
        List<ISharePlatform> platformList = super.getPlatformList(request);
        // replacePlatforms edits the parent's list in place, so that list must support set.
        return replacePlatforms(platformList);
    }

    @Override
    public void onPlatformSelected(ISharePlatform platform) {
        // 如果 mShareRequest == null 或者 platform == null，将无法继续分享，做防止 crash 处理
        if (mShareRequest != null && platform != null) {
            // The click is reported with the platform type value before the share starts; the
            // boolean from shareToPlatform2 is not used here.
            ShareAnalytics.lazada_share_sdk_platform_click(platform.getPlatformType().getValue(), mShareRequest.getShareInfo());
            shareToPlatform2(mShareRequest, platform);
        } else {
            LLog.w("SHARE_SDK", "OnPlatformSelected error, currentRequest is null or platform is null");
            ShareAnalytics.lazada_share_sdk_node_error(null, "UI_INTERACTIVE",
                    "OnPlatformSelected error currentRequest is null: " + mShareRequest + " or platform is null: " + platform);
        }
    }

    @Override
    public boolean share(ShareRequest request) {
        mShareRequest = request;
        return super.share(request);
    }

    public boolean shareToPlatform2(ShareRequest request, ISharePlatform platform) {
        hookSetField("preparedPlatform", platform);

        boolean isChangeFlow = true;
        // With the short-link switch on and a build processor already on the request, that
        // processor is retargeted to the new platform and rerun on mShareRequest, and isChangeFlow
        // is cleared so the direct-share branch is skipped.
        if (ShareZalvoVex.getInstance().getShortLinkSwitch()) {
            BuildShareProcessor processor = (BuildShareProcessor) hookGetField("buildShareProcessor");
            if (processor != null) {
                processor.changePlatform(platform);
                hookAsyncProcess(processor, mShareRequest);
                isChangeFlow = false;
            }
        }
        // Branches are tried in order: download, pending block tasks, direct share, then processor
        // restarted. Only direct share returns the parent's result; download and loading fall
        // through to false. With the switch on, a processor present, no download needed and an
        // empty blockTaskIdList, the method returns true without calling shareToPlatformWithCheck.
        if (hookIsNeedDownLoadPlatform() && hookCheckDownloadPermissionIfNeed(request)) {
            // 需要将分享内容下载至本地后再分享的渠道
            hookSetField("isNeedDownloadPermission", true);
            hookRequestPermissionAndDownload(request, platform);
        } else if (!blockTaskIdList.isEmpty()) {
            // 等待中
            hookShowLoading(request, platform);
        } else if (isChangeFlow) {
            // 直接分享
            return hookShareToPlatformWithCheck(request, platform);
        } else {
            return true;
        }
        return false;
    }

    private List<ISharePlatform> replacePlatforms(List<ISharePlatform> platformList) {
        ISharePlatform platform;
        // Entries are replaced at their own index, so size and order hold; if index 1 holds a
        // MessengerSharePlatform it becomes CustomMessengerPlatform.getInstance() while indices 0
        // and 2 keep their objects, and the same list is returned.
        for (int i = 0; i < platformList.size(); i++) {
            platform = platformList.get(i);
            if (platform instanceof FacebookSharePlatform) {
                platformList.set(i, CustomFacebookPlatform.getInstance());
            } else if (platform instanceof MessengerSharePlatform) {
                platformList.set(i, CustomMessengerPlatform.getInstance());
            }
        }
        return platformList;
    }
}
