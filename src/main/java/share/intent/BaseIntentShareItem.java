/*
 * Shares a local image to one specific app, named by the subclass through getAppPackageName.
 * shareLocalImageFile turns the path into a File and asks createShareIntent for a send intent
 * limited to that package. It then starts that intent, or logs a message when nothing matches. The
 * icon and label getters read the same package's application info for display.
 */
package share.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.middleware.log.LogHelper;
import com.sc.lazada.share.intentshare.channel.IShareAppItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseIntentShareItem implements IShareAppItem {
    public String tag = "IntentShare";
    public final String dingTalkPackage = "com.alibaba.android.rimet";
    public final String wechatPackage = "com.tencent.mm";
    public final String qqPackage = "com.tencent.mobileqq";
    public final String weiboPackage = "com.sina.weibo";

    @Override
    public Drawable getAppIcon(Context activity) {
        // Any exception, including a package that isn't installed, is logged and gives null.
        try {
            PackageManager pm = activity.getPackageManager();
            return pm.getApplicationInfo(getAppPackageName(), 0).loadIcon(pm);
        } catch (Exception e) {
            LogHelper.error(tag, e);
        }
        return null;
    }

    @Override
    public String getAppLabel(Context activity) {
        // Starts empty, so a package that isn't installed yields an empty label rather than null.
        String label = "";
        try {
            PackageManager pm = activity.getPackageManager();
            label = pm.getApplicationInfo(getAppPackageName(), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.error(tag, e);
        }
        return label;
    }

    public final Intent createShareIntent(Activity activity, String targetPackage, File imageFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.setPackage(targetPackage);
        // The query confirms the target package has an activity that accepts image sends before
        // any intent is returned.
        List<ResolveInfo>
                resolveInfos
                = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resolveInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                // The first resolved activity from the target package wins, and a fresh intent
                // carries the file's URI as its stream extra; null means no match, including when
                // the app is absent.
                if (TextUtils.equals(activityInfo.packageName, targetPackage)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.toUri(imageFile));
                    intent.setPackage(activityInfo.packageName);
                    return intent;
                }
            }
        }
        return null;
    }

    @Override
    public void shareLocalImageFile(Activity activity, String imagePath) {
        String targetPackageName = getAppPackageName();
        LogHelper.debug(tag, "shareLocalImageFile, " + imagePath + ", " + targetPackageName);

        File file = new File(imagePath);

        List<Intent> targets = new ArrayList<Intent>();
        Intent i = createShareIntent(activity, targetPackageName, file);
        if (i != null) {
            targets.add(i);
            activity.startActivity(i);
        } else {
            LogHelper.info(tag, "no share component for " + targetPackageName);
        }
    }


}
