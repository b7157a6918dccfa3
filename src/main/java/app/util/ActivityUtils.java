/*
 * Static helpers around activities: route-based navigation that builds a URI from NavConfig's
 * scheme and host plus a path and hands it to Dragon, checks on intents and contexts, closing
 * every task activity, and a caller trace string. getTopActivity reads only ActivityTracker's
 * current-activity slot, not its pushed list. navigateForResult splits a path that carries a query
 * into a path and a parameter map, then reuses navigateWithParams.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.Fragment;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.core.nav.Navigation;
import com.global.seller.center.middleware.log.LogHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.context.AppContext2;
import config.NavConfig;

public class ActivityUtils {

    public static String TAG="ActivityUtils";

    public static Activity getTopActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    /**
     * size is passed through as the PackageManager resolve flags. A match also logs the class name
     * of the activity it resolves to.
     */
    public static boolean canResolveActivity(Context context, Intent intent, int size) {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, size);
        boolean canResolve = resolveInfo != null;
        if (canResolve) {
            LogHelper.warn(TAG, String.format("page name (%s)", resolveInfo.activityInfo.name));
        }
        return canResolve;
    }

    public static boolean isSameActivity(Context src, Context dst) {
        boolean bIsSamePage = false;
        if (src == null || dst == null) {
            return false;
        } else {
            try {
                // An Activity is itself a ContextThemeWrapper, so only other wrappers are
                // unwrapped, and only by one level. A wrapper around a wrapper around an activity
                // still compares as false.
                if (!(src instanceof Activity) && (src instanceof ContextThemeWrapper)) {
                    ContextThemeWrapper src_ctw = (ContextThemeWrapper) src;
                    src = src_ctw.getBaseContext();
                }
                if (!(dst instanceof Activity) && (dst instanceof ContextThemeWrapper)) {
                    ContextThemeWrapper dst_ctw = (ContextThemeWrapper) dst;
                    dst = dst_ctw.getBaseContext();
                }
                bIsSamePage = ((src instanceof Activity) && ((dst instanceof Activity) && (src == dst)));
            } catch (Exception ex) {
                // Any exception is logged and the result stays false.
                LogHelper.error(TAG, ex);
            }
        }
        return bIsSamePage;
    }

    public static void navigate(Context context, String path) {
        // FLAG_ACTIVITY_NEW_TASK is what lets Android start an activity from a non-Activity
        // context such as the application context.
        Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path(path)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    public static void navigateForResultWithFragment(Context context, Fragment fragment, String path, int requestCode) {
        // The path is used as given, and no query is split off here.
        Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path(path))
                .setFragment(fragment)
                .startForResult(requestCode);
    }

    /**
     * Splitting into path and query is delegated to UriUtils. The already split path goes through
     * UriUtils.getPath again inside navigateWithParams.
     */
    public static void navigateForResult(Context context, String path, int requestCode) {
        String realPath=UriUtils.getPath(path);
        Map<String,String> params=UriUtils.parseQueryParams(path);
        navigateWithParams(context,realPath,requestCode,params);
    }

    public static void navigateWithParam(Context context, String path, int requestCode, String paramKey, String paramValue) {
        // The key and value are sent as two fixed query parameters, activity_param_key and
        // activity_param_value, not as key=value.
        Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).param("activity_param_key",paramKey).param("activity_param_value",paramValue).host(NavConfig.getHost()).path(path))
        .startForResult(requestCode);
    }

    public static void navigateWithParams(Context context, String path, int requestCode, Map<String,String> params) {
        String realPath=UriUtils.getPath(path);
        Navigation navigation=Dragon.navigation(context, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path(realPath));
        // A null map sends the path alone; otherwise every entry is appended as a query parameter.
        if (params != null) {
            Set<String> keys=params.keySet();
            for (String key : keys) {
                navigation.appendQueryParameter(key,params.get(key));
            }
        }
        navigation
                .startForResult(requestCode);
    }

    /**
     * Activities that are already finishing are skipped. A null or empty list does nothing.
     */
    public static void finishAllActivities() {
        // The list comes from AppContext2's app interface, not from ActivityTracker.
        List<Activity> activityList = AppContext2.getAppInterface().getActivityTasks();
        if (activityList == null || activityList.isEmpty()) {
            return;
        }

        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Index 3 is taken as the direct caller, and deep adds that many outer frames, printed
     * outermost first. With deep 2 the output is frame 5 --> 4 --> 3. A negative deep, or one
     * reaching past the stack, yields only the prefix.
     */
    public static String getInvokerTrace(int deep) {
        StringBuffer sb = new StringBuffer();
        sb.append("invoker trace: ");
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            final int START = 3 + deep;
            // 从最深的调用者向直接调用者回溯
            for (int i = START; i < stackTrace.length && i >= 3; --i) {
                StackTraceElement stackTraceElement = stackTrace[i];
                String className = stackTraceElement.getClassName();
                String method = stackTraceElement.getMethodName();
                String fileName = stackTraceElement.getFileName();
                int line = stackTraceElement.getLineNumber();
                // Every frame except the first one printed, frame START, is preceded by the arrow.
                if (i != START) {
                    sb.append(" --> ");
                }
                sb.append(className + "#" + method + "#" + line);
            }
        } catch (Throwable e) {
            // Any Throwable is printed, and the text built so far is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
