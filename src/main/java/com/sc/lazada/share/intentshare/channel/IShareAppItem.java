package com.sc.lazada.share.intentshare.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An app an image can be shared to: its package, icon and name, and the share itself.
 */
public interface IShareAppItem {

    String getAppPackageName();

    Drawable getAppIcon(Context context);

    String getAppLabel(Context context);

    void shareLocalImageFile(Activity activity, String imagePath);
}
