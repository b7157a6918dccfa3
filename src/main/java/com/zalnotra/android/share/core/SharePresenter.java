/*
 * Drives one share at a time. share() or checkAndShareToPlatform() validates the request, keeps it
 * as currentRequest and calls prepare(), which starts image loading steps and may build the short
 * link step. A platform chosen on the panel goes through shareToPlatform: a download without
 * storage permission is refused, blocking steps still listed in blockTaskIdList make the share
 * pending behind a loading dialog, and otherwise the content goes straight to the platform. Each
 * step's callback removes its id, and the one that empties the list while a share is pending
 * finishes it.
 */
package com.zalnotra.android.share.core;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.share.analytics.ShareAnalytics;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.config.ShareZalvoVex;
import com.zalnotra.android.share.core.task.BatchImageLoaderProcessor;
import com.zalnotra.android.share.core.task.BuildShareProcessor;
import com.zalnotra.android.share.core.task.IPrepareProcessor;
import com.zalnotra.android.share.core.task.ImageLoaderProcessor;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.copyinfo.CopyInfoSharePlatform;
import com.zalnotra.android.share.platform.copylink.CopyLinkSharePlatform;
import com.zalnotra.android.share.platform.download.DownloadSharePlatform;
import com.zalnotra.android.share.platform.facebook.FBGroupSharePlatform;
import com.zalnotra.android.share.platform.facebook.FBMarketplaceSharePlatform;
import com.zalnotra.android.share.platform.facebook.FacebookSharePlatform;
import com.zalnotra.android.share.platform.fbpage.FBPageSharePlatform;
import com.zalnotra.android.share.platform.messenger.MessengerSharePlatform;
import com.zalnotra.android.share.platform.sms.SmsSharePlatform;
import com.zalnotra.android.share.platform.system.SystemSharePlatform;
import com.zalnotra.android.share.platform.telegram.TelegramSharePlatform;
import com.zalnotra.android.share.platform.twitter.TwitterSharePlatform;
import com.zalnotra.android.share.platform.viber.ViberSharePlatform;
import com.zalnotra.android.share.platform.wechat.WechatSharePlatform;
import com.zalnotra.android.share.platform.whatsapp.WhatsAppSharePlatform;
import com.zalnotra.android.share.platform.zalo.ZaloSharePlatform;
import com.zalnotra.android.share.ui.DefaultSharePanel;
import com.zalnotra.android.share.ui.ISharePanel;
import com.zalnotra.android.share.ui.ShareUIListener;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.PackageUtils;
import com.zalnotra.android.share.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a share: checks the request, starts the steps that prepare it (the image's local file, the short link),
 * shows the panel, and hands the content to the platform chosen once the blocking steps have ended.
 */
public class SharePresenter implements ShareUIListener {

    private static final String TAG = "SHARE_SDK";
    /**
     * Request code sent with the storage permission prompt; a handler for the result has to match
     * it.
     */
    private static final int DOWNLOAD_PERMISSION_REQUEST = 0x5a5a;

    /** Ids of the blocking preparation steps still running. */
    protected final List<Integer> blockTaskIdList = new ArrayList<>();

    /**
     * The request in progress; set before preparation starts so the panel callbacks and
     * isNeedDownLoadPlatform can read it, and never cleared in this class.
     */
    private ShareRequest currentRequest;
    /**
     * Null until share() shows a panel; checkAndShareToPlatform never sets it.
     */
    private ISharePanel sharePanel;
    private ProgressDialog loadingDialog;
    /**
     * Set when a platform is chosen while blocking steps still run; the step callback that empties
     * blockTaskIdList resets it and completes the share.
     */
    private boolean pendingShare;

    public SharePresenter() {
    }

    /** Shows the panel for the request; false when the request can't be shared. */
    public boolean share(ShareRequest request) {
        // A null request returns false silently; the other invalid cases are reported to the
        // listener inside checkShareRequest.
        if (!checkShareRequest(request)) {
            return false;
        }
        currentRequest = request;
        ShareAnalytics.recordRequest(request);
        List<ISharePlatform> platforms = getPlatformList(request);
        // Empty when every platform was excluded, can't carry the media type or isn't installed;
        // the panel is then never shown.
        if (platforms.isEmpty()) {
            notifyError(request, ShareRequest.SHARE_PLATFORM.UNDEFINED, "no platform to share to");
            return false;
        }
        // Preparation starts before the panel shows, and the first listed platform seeds the short
        // link step; with the switch on, shareToPlatform later points it at the platform actually
        // chosen.
        prepare(request, platforms.get(0));
        Context context = request.getContext();
        sharePanel = request.getSharePanel() != null ? request.getSharePanel() : new DefaultSharePanel();
        sharePanel.initView(context, false, request.getPanelTitle(), request.getPanelSubTitle(), request.getShareInfo(),
                this);
        sharePanel.bindSharePlatformList(context, platforms, this);
        if (request.getBannerInfo() != null) {
            // Only the banner's background image is handed to the panel.
            sharePanel.bindBannerInfo(context, request.getBannerInfo().backImg, null, this);
        }
        sharePanel.show(this);
        ShareAnalytics.lazada_share_sdk_panel_show();
        return true;
    }

    /** Shares the request to one platform, without the panel. */
    public boolean checkAndShareToPlatform(ShareRequest request, ISharePlatform platform) {
        if (!checkShareRequest(request) || platform == null) {
            return false;
        }
        currentRequest = request;
        // Preparation runs first so its blocking steps are already in blockTaskIdList when
        // shareToPlatform checks it.
        prepare(request, platform);
        return shareToPlatform(request, platform);
    }

    /** The platforms for the request: its own list or all, without the excluded ones, those that can't carry its
     * content, and apps that aren't installed. */
    public List<ISharePlatform> getPlatformList(ShareRequest request) {
        List<ISharePlatform> all = allPlatforms();
        List<ISharePlatform> out = new ArrayList<>();
        List<ShareRequest.SHARE_PLATFORM> wanted = request.getPlatformList();
        // Platforms come out in the order of the request's list, not the built-in order, and a
        // type listed twice adds its platform twice.
        if (wanted != null && !wanted.isEmpty()) {
            for (ShareRequest.SHARE_PLATFORM type : wanted) {
                for (ISharePlatform platform : all) {
                    if (platform.getPlatformType() == type) {
                        out.add(platform);
                    }
                }
            }
        } else {
            out.addAll(all);
        }
        List<ShareRequest.SHARE_PLATFORM> excluded = request.getExcludedPlatformList();
        AbsMedia.SHARE_MEDIA_TYPE mediaType = request.getShareInfo().getMediaType();
        List<ISharePlatform> result = new ArrayList<>();
        for (ISharePlatform platform : out) {
            if (excluded != null && excluded.contains(platform.getPlatformType())) {
                continue;
            }
            if (!supports(platform, mediaType)) {
                continue;
            }
            // shareToPlatformWithCheck repeats this install check when the content is handed over.
            if (platform.isNeedInstalled() && !PackageUtils.isAppInstalled(platform.getPlatformPackage())) {
                continue;
            }
            result.add(platform);
        }
        return result;
    }

    @Override
    public void onPlatformSelected(ISharePlatform platform) {
        if (currentRequest == null || platform == null) {
            LLog.w(TAG, "OnPlatformSelected error, currentRequest is null or platform is null");
            return;
        }
        ShareAnalytics.lazada_share_sdk_platform_click(platform.getPlatformType().getValue(),
                currentRequest.getShareInfo());
        shareToPlatform(currentRequest, platform);
    }

    @Override
    public void onUiCancel(boolean byUser) {
        if (byUser) {
            ShareAnalytics.lazada_share_sdk_cancel_click();
        }
        // The listener hears onCancel only when no platform was chosen yet; closing the panel
        // after a selection is not reported as a cancel.
        if (currentRequest != null && currentRequest.preparedPlatform == null
                && currentRequest.getShareListener() != null) {
            currentRequest.getShareListener().onCancel(null);
        }
    }

    private boolean shareToPlatform(ShareRequest request, ISharePlatform platform) {
        // Recorded first so isNeedDownLoadPlatform and the step callbacks see the chosen platform.
        request.preparedPlatform = platform;
        boolean isChangeFlow = true;
        // With the short link switch on and a short link step built, the step is rerun for this
        // platform and isChangeFlow turns false, so this method won't call
        // shareToPlatformWithCheck itself.
        if (ShareZalvoVex.getInstance().getShortLinkSwitch() && request.buildShareProcessor != null) {
            request.buildShareProcessor.changePlatform(platform);
            asyncProcess(request.buildShareProcessor, request);
            isChangeFlow = false;
        }
        // Branch order matters: the permission case wins over waiting on steps, and waiting wins
        // over sharing now. Example: choosing download on Android 9 without the permission gives a
        // prompt and an error even while steps run.
        if (isNeedDownLoadPlatform() && checkDownloadPermissionIfNeed(request)) {
            request.isNeedDownloadPermission = true;
            requestPermissionAndDownload(request, platform);
        } else if (!blockTaskIdList.isEmpty()) {
            // Blocking steps still run, so the share is marked pending and false is returned
            // because nothing was handed over yet.
            showLoading(request, platform);
        } else if (isChangeFlow) {
            return shareToPlatformWithCheck(request, platform);
        } else {
            return true;
        }
        return false;
    }

    private void prepare(ShareRequest request, ISharePlatform firstPlatform) {
        ShareInfo info = request.getShareInfo();
        // Each step starts only when its input exists: an image, a non-empty media list, or a link
        // with the short link switch on.
        if (info.getImage() != null) {
            asyncProcess(new ImageLoaderProcessor(), request);
        }
        if (!StringUtil.isNull(info.getMediaList())) {
            asyncProcess(new BatchImageLoaderProcessor(), request);
        }
        if (ShareZalvoVex.getInstance().getShortLinkSwitch() && !StringUtil.isNull(info.getUrl())) {
            // The short link step is only built here; shareToPlatform starts it once a platform is
            // chosen.
            request.buildShareProcessor = new BuildShareProcessor(firstPlatform);
        }
    }

    private void asyncProcess(IPrepareProcessor<?, ?> processor, final ShareRequest request) {
        // Only blocking steps are tracked, and an id already listed isn't added again, so the one
        // removal a finished step makes clears it.
        if (processor.isBlock() && !blockTaskIdList.contains(processor.getTaskId())) {
            blockTaskIdList.add(processor.getTaskId());
        }
        @SuppressWarnings("unchecked")
        IPrepareProcessor<ShareRequest, ?> p = (IPrepareProcessor<ShareRequest, ?>) processor;
        p.process(request, new IPrepareProcessor.OnProcessorListener() {
            @Override
            public void onProcessResult(IPrepareProcessor<?, ?> done, Boolean success) {
                LLog.i(TAG, "prepare step " + done.getTaskId() + " ended: " + success);
                // Removes by value through Integer.valueOf; passing the int would call remove(int
                // index) instead. Ids of non-blocking steps are simply not found.
                blockTaskIdList.remove(Integer.valueOf(done.getTaskId()));
                // Only the callback that empties the list while a share is pending completes it;
                // pendingShare is reset first so a later callback can't share again.
                if (blockTaskIdList.isEmpty() && pendingShare) {
                    pendingShare = false;
                    if (loadingDialog != null) {
                        dismissLoading();
                    }
                    if (request.preparedPlatform != null) {
                        shareToPlatformWithCheck(request, request.preparedPlatform);
                    }
                }
            }
        });
    }

    private boolean checkShareRequest(ShareRequest request) {
        if (request == null) {
            return false;
        }
        if (request.getContext() == null) {
            notifyError(request, ShareRequest.SHARE_PLATFORM.UNDEFINED, "the share has no context");
            return false;
        }
        ShareInfo info = request.getShareInfo();
        // A request counts as empty only when link, image, title, subject and media list are all
        // missing; any one of them is enough.
        if (StringUtil.isNull(info.getUrl()) && info.getImage() == null && StringUtil.isNull(info.getTitle())
                && StringUtil.isNull(info.getSubject()) && StringUtil.isNull(info.getMediaList())) {
            notifyError(request, ShareRequest.SHARE_PLATFORM.UNDEFINED, "the share has no content");
            return false;
        }
        return true;
    }

    private boolean isNeedDownLoadPlatform() {
        return currentRequest != null && currentRequest.preparedPlatform != null
                && currentRequest.preparedPlatform.getPlatformType() == ShareRequest.SHARE_PLATFORM.DOWNLOAD;
    }

    /** True when saving to the gallery still needs the storage permission (before Android 10). */
    private boolean checkDownloadPermissionIfNeed(ShareRequest request) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(request.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the storage permission; the download fails this time and works once it is granted. */
    private void requestPermissionAndDownload(ShareRequest request, ISharePlatform platform) {
        if (request.getContext() instanceof Activity) {
            // Only an Activity can show the permission prompt; with any other context the error is
            // still reported.
            ActivityCompat.requestPermissions((Activity) request.getContext(),
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOAD_PERMISSION_REQUEST);
        }
        notifyError(request, platform.getPlatformType(), "storage permission required");
    }

    private boolean shareToPlatformWithCheck(ShareRequest request, ISharePlatform platform) {
        if (platform.isNeedInstalled() && !PackageUtils.isAppInstalled(platform.getPlatformPackage())) {
            notifyError(request, platform.getPlatformType(), "app not installed: " + platform.getPlatformPackage());
            return false;
        }
        // Closing the panel with the platform comes before the platform's share call.
        if (sharePanel != null) {
            sharePanel.close(platform);
        }
        platform.share(request.getContext(), request.getShareInfo(), request.getShareListener());
        return true;
    }

    private void showLoading(ShareRequest request, ISharePlatform platform) {
        pendingShare = true;
        // A dialog needs an Activity context; otherwise the share still waits, only without a
        // dialog, and an existing dialog is reused.
        if (loadingDialog == null && request.getContext() instanceof Activity) {
            loadingDialog = ProgressDialog.show(request.getContext(), null, null, true, false);
        }
    }

    private void dismissLoading() {
        // Dismiss can throw, for example when the dialog's window is already gone; the reference
        // is cleared either way.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = null;
    }

    private static void notifyError(ShareRequest request, ShareRequest.SHARE_PLATFORM platform, String message) {
        LLog.e(TAG, message);
        IShareListener listener = request.getShareListener();
        if (listener != null) {
            listener.onError(platform, new Throwable(message));
        }
    }

    private static boolean supports(ISharePlatform platform, AbsMedia.SHARE_MEDIA_TYPE mediaType) {
        AbsMedia.SHARE_MEDIA_TYPE[] types = platform.getSupportMediaTypes();
        // Null supported types or a null media type lets the platform through; otherwise it needs
        // an exact match.
        if (types == null || mediaType == null) {
            return true;
        }
        for (AbsMedia.SHARE_MEDIA_TYPE type : types) {
            if (type == mediaType) {
                return true;
            }
        }
        return false;
    }

    private static List<ISharePlatform> allPlatforms() {
        // Fresh platform objects on each call, in this fixed order, which is also the panel order
        // when the request lists no platforms.
        List<ISharePlatform> list = new ArrayList<>();
        list.add(new FacebookSharePlatform());
        list.add(new MessengerSharePlatform());
        list.add(new WhatsAppSharePlatform());
        list.add(new TelegramSharePlatform());
        list.add(new ViberSharePlatform());
        list.add(new ZaloSharePlatform());
        list.add(new WechatSharePlatform());
        list.add(new TwitterSharePlatform());
        list.add(new FBGroupSharePlatform());
        list.add(new FBMarketplaceSharePlatform());
        list.add(new FBPageSharePlatform());
        list.add(new SmsSharePlatform());
        list.add(new CopyLinkSharePlatform());
        list.add(new CopyInfoSharePlatform());
        list.add(new DownloadSharePlatform());
        list.add(new SystemSharePlatform());
        return list;
    }
}
