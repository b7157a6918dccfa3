/*
 * Builds VIEW intents for app pages from the scheme and host in NavConfig plus a page path. Each
 * intent is restricted to this app's package. The start methods send the intent from a Context,
 * Fragment or Activity, with or without a request code, and all of them go through createIntent.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.util.Logger2;
import app.context.AppContext2;

import config.NavConfig;

public class PageRouter {
    public static Intent createIntent(Context context, String path, Bundle bundle) {
        Logger2.logDebug("UIPageRouter", "start page : " + path);
        Uri.Builder uri = new Uri.Builder();
        uri.scheme(NavConfig.getScheme()).authority(NavConfig.getHost()).appendPath(path);
        Intent intent = new Intent("android.intent.action.VIEW", uri.build());
        // Setting the package means only this app's activities can match the intent.
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // 非Activity的context启动页面需要new task flag
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A missing match is only logged and the intent is still returned, so a later
        // startActivity throws ActivityNotFoundException.
        if (AppContext2.getContext().getPackageManager().resolveActivity(intent, 0) == null) {
            Logger2.logError("UIPageRouter", "Activity不存在或未注册: ", new Throwable("please check manifest if activity path is set."));
        }
        return intent;
    }
    /**
     * 普通跳页
     *
     * @param context
     * @param path      页面路径
     * @param extraData 传递的参数
     */
    public static void startPage(Context context, String path, Bundle extraData) {
        context.startActivity(createIntent(context, path, extraData));
    }

    /**
     * Fragment 普通页面跳转
     *
     * @param fragment
     * @param path
     * @param extraData
     */
    public static void startPage(Fragment fragment, String path, Bundle extraData) {
        // The fragment's host activity serves as the context, so no new-task flag is added.
        fragment.startActivity(createIntent(fragment.getActivity(), path, extraData));
    }


    /**
     * Activity 普通页面跳转，带回调结果
     *
     * @param activity
     * @param path
     * @param extraData
     * @param requestCode
     */
    public static void startPageForResult(Activity activity, String path, int requestCode, Bundle extraData) {
        activity.startActivityForResult(createIntent(activity, path, extraData), requestCode);
    }

    /**
     * Fragment 普通页面跳转，带回调结果
     *
     * @param fragment
     * @param path
     * @param extraData
     * @param requestCode
     */
    public static void startPageForResult(Fragment fragment, String path, int requestCode, Bundle extraData) {
        // The result goes to the fragment's onActivityResult, while the host activity is used to
        // build the intent.
        fragment.startActivityForResult(createIntent(fragment.getActivity(), path, extraData), requestCode);
    }


}
