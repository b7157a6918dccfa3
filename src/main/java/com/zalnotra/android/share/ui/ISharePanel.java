package com.zalnotra.android.share.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.ISharePlatform;

import java.util.List;

/**
 * The panel that lists the platforms of a share. The presenter calls initView, then the bind methods, then
 * show; close when a platform was chosen.
 */
public interface ISharePanel {

    View initView(Context context, boolean fullScreen, @Nullable String title, @Nullable String subTitle,
                  @Nullable ShareInfo shareInfo, @NonNull ShareUIListener listener);

    void bindSharePlatformList(Context context, List<ISharePlatform> platforms, ShareUIListener listener);

    void bindBannerInfo(Context context, String url, Bitmap bitmap, @NonNull ShareUIListener listener);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void setCancelable(boolean cancelable);

    void show(ShareUIListener listener);

    void close(ISharePlatform platform);
}
