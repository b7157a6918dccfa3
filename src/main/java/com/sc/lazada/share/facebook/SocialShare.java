/*
 * Shows a bottom sheet of share platforms and sends the chosen content to Facebook, Instagram or
 * LINE. showShareDialog inflates the layout, creates the sheet and hands the view to
 * setupPlatformGrid. That method either shares at once when only one platform is configured, or
 * fills a grid whose clicks go to handlePlatform. Each platform method reads "shareLink" and
 * "sharePhoto" from shareData. When the photo is not yet in a local file, it is downloaded while a
 * loading dialog shows. finishShare closes the sheet on success or shows a toast on failure, then
 * reports the result to the optional ShareCallback.
 */
package com.sc.lazada.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task3.TaskLauncher;
import app.toast.ToastUtils2;
import downloader.FileDownloader;

import com.alibaba.fastjson.JSONObject;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.download.DownloadListener;
import com.shop.sellercenter.R;

import com.sc.lazada.addproduct.view.LoadingDialog;
import dialog.ShareSheetDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 社交分享
 */
public class SocialShare {

    /**
     * shareToFacebook casts this to Activity, so it must be an Activity when Facebook is chosen.
     */
    public Context context;
    public JSONObject shareData;
    public ShareCallback callback;
    /**
     * Set by showShareDialog, and stays null if no LayoutInflater could be obtained.
     */
    public ShareSheetDialog shareSheet;

    /**
     * Created anew by each shareToFacebook call, so onActivityResult must only be called after a
     * Facebook share has started.
     */
    public CallbackManager callbackManager;

    /**
     * Created lazily by showProgressDialog and reused for later downloads.
     */
    public LoadingDialog progressDialog;

    public SocialShare(Context context, JSONObject shareData, ShareCallback callback) {
        this.context = context;
        this.shareData = shareData;
        this.callback = callback;
    }

    /**
     * With null share data, no sheet is built and the callback is never called.
     */
    public void showShareDialog() {
        if (shareData == null) {
            return;
        }
        // 构建分享底部弹框
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View shareView = inflater.inflate(R.layout.lyt_share, null, false);
            // The sheet must exist before setupPlatformGrid runs, because that method calls
            // shareSheet.show().
            shareSheet = ShareSheetDialog.builder()
                    .setCancelable(true)
                    .setContentView(shareView)
                    .create(context);

            setupPlatformGrid(shareView);
        }
    }

    /**
     * Items are matched against the localized platform names, so the entries in "sharePlatforms"
     * must equal those strings in the current locale. An unmatched name does nothing and reports
     * no result.
     */
    public final void handlePlatform(String item) {
        // 执行平台分享
        if (StringUtils2.isEqual(item, context.getString(R.string.lazada_share_facebook))) {
            shareToFacebook();
        } else if (StringUtils2.isEqual(item, context.getString(R.string.lazada_share_instagram))) {
            shareToInstagram();
        } else if (StringUtils2.isEqual(item, context.getString(R.string.lazada_share_line))) {
            shareToLine();
        }
    }

    /**
     * 关闭分享弹框
     */
    public final void dismissShareDialog() {
        // Does nothing when no sheet was created.
        if (shareSheet != null) {
            shareSheet.dismiss();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 九宫格分享
     */
    public final void setupPlatformGrid(View shareView) {
        // The value is split on commas without trimming, so "a,b" gives ["a","b"] but "a, b" gives
        // ["a"," b"].
        final String itemList = shareData.getString("sharePlatforms");
        final List<String> platformList = new ArrayList<>(5);
        if (StringUtils2.isNotEmpty(itemList)) {
            List<String> array = Arrays.asList(itemList.split(","));
            platformList.addAll(array);
        } else {
            platformList.add(context.getString(R.string.lazada_share_facebook));
            platformList.add(context.getString(R.string.lazada_share_instagram));
            platformList.add(context.getString(R.string.lazada_share_line));
        }
        // With exactly one platform, the share starts directly and the sheet that was already
        // created is never shown.
        if (platformList.size() == 1) {
            handlePlatform(platformList.get(0));
            return;
        }
        // 构建分享九宫格
        RecyclerView lazadaShare = (RecyclerView) shareView.findViewById(R.id.grid_share);
        shareView.findViewById(R.id.ic_close_share).setOnClickListener(v -> dismissShareDialog());

        // Three columns means the three default platforms fill one row.
        GridLayoutManager gridManager = new GridLayoutManager(context, 3);
        lazadaShare.setLayoutManager(gridManager);
        SharePlatformGridAdapter gridAdapter = new SharePlatformGridAdapter(context, platformList);
        lazadaShare.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, String object, int position) {
                if (object == null) {
                    return;
                }

                handlePlatform(object);
            }
        });
        shareSheet.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On failure the sheet stays open, so the user can try another platform.
     */
    public final void finishShare(boolean result) {
        if (result) {
            dismissShareDialog();
        } else {
            ToastUtils2.showShortPostToastText(context, context.getString(R.string.lazada_share_failed));
        }

        if (this.callback != null) {
            this.callback.onShareResult(result);
        }
    }

    public final void shareToFacebook() {
        // Each call replaces the previous CallbackManager, so onActivityResult goes to the dialog
        // opened last.
        callbackManager = CallbackManager.Factory.create();
        final ShareDialog shareDialog = new ShareDialog((Activity) context);
        // The callback bodies only build local strings. The result sent to finishShare is decided
        // right after the dialog is shown, not from these callbacks.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String message = "onSuccess: " + result.toString();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                String message = "onError: " + error.toString();
            }
        });
        try {
            // A non-empty link takes precedence over a photo.
            if (StringUtils2.isNotEmpty(shareData.getString("shareLink"))) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareData.getString("shareLink")))
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag("#Lazada Seller")
                                .build())
                        .build();
                shareDialog.show(content);
                finishShare(true);
            } else if (StringUtils2.isNotEmpty(shareData.getString("sharePhoto"))) {
                // The photo is stored in "/lazada/share/" under the file name taken from its URL,
                // so sharing the same URL again reuses the cached file.
                final File file = FileUriHelper.createFileIn("/lazada/share/", FileUriHelper.getFileName(shareData.getString("sharePhoto")));
                if (file == null) {
                    return;
                }
                // A cached file is decoded and shared without downloading it again.
                if (file.exists()) {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag("#\u53cc\u5341\u4e8c\u5927\u5356")
                                    .build())
                            .build();
                    shareDialog.show(content);
                    finishShare(true);

                } else {

                    // The loading dialog stays up until the download's onFinish dismisses it.
                    showProgressDialog();
                    TaskLauncher.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                FileDownloader.download(shareData.getString("sharePhoto"), file.getAbsolutePath(), new DownloadListener() {

                                    @Override
                                    public void onDownloadStart(String url, String path) {

                                    }

                                    @Override
                                    public void onSupportPartialDownload() {
                                    }

                                    @Override
                                    public void onDownloading(String url, long currentOffset, long size) {
                                    }

                                    @Override
                                    public void onFinish(String url, String savePath, long fileSize, String md5) {

                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()))
                                                .build();
                                        SharePhotoContent content = new SharePhotoContent.Builder()
                                                .setShareHashtag(new ShareHashtag.Builder()
                                                        .setHashtag("#\u53cc\u5341\u4e8c\u5927\u5356")
                                                        .build())
                                                .addPhoto(photo)
                                                .build();
                                        dismissProgressDialog();
                                        shareDialog.show(content);
                                        finishShare(true);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }, "download_share");
                }
            } else {
                // Neither a link nor a photo means there is nothing to share, so failure is
                // reported.
                finishShare(false);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Instagram gets only a photo, sent as an ACTION_SEND stream aimed at the Instagram package. A
     * link alone counts as failure.
     */
    public final void shareToInstagram() {
        try {
            if (StringUtils2.isNotEmpty(shareData.getString("sharePhoto"))) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.instagram.android");
                intent.setType("image/*");
                final File file = FileUriHelper.createFileIn("/lazada/share/", FileUriHelper.getFileName(shareData.getString("sharePhoto")));
                if (file == null) {
                    return;
                }

                if (file.exists()) {
                    // The stream is a file: URI pointing at the cached copy in "/lazada/share/".
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    context.startActivity(intent);
                    finishShare(true);
                } else {
                    showProgressDialog();
                    // Passes this SocialShare, the target file and the intent prepared above to
                    // the download task under the "download_share" name.
                    TaskLauncher.execute(new ShareImageDownloadTask(this, file,intent), "download_share");
                }
            } else {
                finishShare(false);
            }
        } catch (Exception e) {
            LogHelper.info("SocialShare", "share to instagram failed..." + e.getMessage());
            finishShare(false);
        }
    }

    public final void shareToLine() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A link is sent as plain text and takes precedence over a photo.
            if (StringUtils2.isNotEmpty(shareData.getString("shareLink"))) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareData.getString("shareLink"));
            } else if (StringUtils2.isNotEmpty(shareData.getString("sharePhoto"))) {
                intent.setType("image/*");
                // For a photo share, the app's logo drawable resource is attached, not the photo
                // from shareData.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://com.sc.lazada/" + R.drawable.ic_lazada_logo));
            } else {
                ToastUtils2.showShortPostToastText(context, context.getString(R.string.lazada_share_failed));
            }
            // Restricting the intent to the LINE package makes startActivity throw when LINE isn't
            // installed, which leads to the catch and a failure result.
            intent.setPackage("jp.naver.line.android");
            context.startActivity(intent);
            finishShare(true);
        } catch (Exception e) {
            LogHelper.info("SocialShare", "share to line failed..." + e.getMessage());
            finishShare(false);
        }
    }


    /**
     * The isShowing check keeps repeated calls from showing the same dialog twice.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
        }

        if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    /**
     * Receives true when the share was handed off and false when it failed or had no content.
     */
    public interface ShareCallback {
        void onShareResult(boolean result);
    }

}
