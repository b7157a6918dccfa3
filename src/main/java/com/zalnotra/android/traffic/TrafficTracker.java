/*
 * Classifies how the app was launched and publishes the result to UT analytics. A launch activity
 * calls init, which reads the intent's data link and ignores push-tagged links; push handling
 * calls trackPush with the link instead. Both paths go through track, which builds a TrafficTag,
 * sets its string as the global atuid property and sends a traffic_all hit carrying the raw link.
 * The singleton keeps the latest tag, and all getters read from it, so they return the values of
 * the last successful tracking call.
 */
package com.zalnotra.android.traffic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zalnotra.android.share.utils.LLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class TrafficTracker {

    /**
     * Replaced as a whole only when generateTag finishes; until then the getters return the empty
     * NONE values.
     */
    private TrafficTag trafficTag = TrafficTag.NONE;

    private Uri uri;

    /**
     * The nested holder class creates the singleton on first access, relying on class
     * initialization to make exactly one instance.
     */
    public static TrafficTracker instance() {
        return SINGLE_HOLDER.SINGLETON;
    }

    public static class SINGLE_HOLDER {
        public static final TrafficTracker SINGLETON = new TrafficTracker();

        private SINGLE_HOLDER() {
        }
    }

    /**
     * The rawlink property is null when there is no launch link; any failure is logged and
     * swallowed.
     */
    private void monitorTraffic(Uri uri) {
        String url = null;
        try {
            if (uri != null) {
                url = uri.toString();
            }
            // report the raw launch link
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("traffic_all");
            builder.setEventPage("traffic_all");
            builder.setProperty("rawlink", url);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Throwable e) {
            LLog.e("TrafficTracker", "monitor unknown traffic error:" + url);
        }
    }

    /**
     * Order matters: the global property and the event must see the tag generated in this same
     * call.
     */
    private void track(Activity activity, Uri uri, boolean isPushLink) {
        generateTag(activity, uri, isPushLink);
        initUTPropety();
        monitorTraffic(uri);
    }

    /**
     * 初始化 ut 的全局参数atuid
     */
    private void initUTPropety() {
        try {
            // Uses the current trafficTag, so if generateTag failed, the previous tag is published
            // again.
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(TrafficConstants.ATUID, trafficTag.toString());
        } catch (Throwable e) {
            LLog.e("TrafficTracker", "init traffic ut property error", e);
        }
    }

    /**
     * 获取url
     *
     * @return url
     */
    public String getUrl() {
        return trafficTag.getUrl();
    }

    /**
     * 获取mktTid
     *
     * @return mkttid
     */
    public String getMkttid() {
        return trafficTag.mktTid;
    }

    /**
     * 获取启动类型, 包括:
     * "link":通过链接跳转进来；
     * "push":通过push消息进入；
     * "main":用户自主点击进入；
     *
     * @return launchType
     */
    public String getLaunchType() {
        return trafficTag.launchType;
    }

    /**
     * 判断是什么流量类型。带push标签的链接不在这里处理。
     *
     * @param context 启动的Activity
     */
    public void init(Activity context) {
        // A null activity is logged and nothing is tracked.
        if (context == null) {
            LLog.e("TrafficTracker", "activity is null");
            return;
        }

        Uri uri = null;
        if (context.getIntent() != null && context.getIntent().getData() != null) {
            uri = context.getIntent().getData();
        }

        boolean isPushLink = TrafficPushTagger.isPushLink(uri);
        // Push-tagged links are left for trackPush, which tracks them with launchType push instead
        // of link.
        if (isPushLink) {
            return;
        }

        this.uri = uri;
        track(context, uri, isPushLink);
    }

    public void trackPush(Activity context, String link) {
        // Null or empty links and a null activity are ignored; parse and tracking failures are
        // swallowed.
        if (TextUtils.isEmpty(link)) {
            return;
        }

        if (context == null) {
            LLog.e("TrafficTracker", "activity is null");
            return;
        }

        try {
            this.uri = Uri.parse(link);
            track(context, this.uri, true);
        } catch (Throwable e) {
        }
    }

    /**
     * 返回生成的流量标识信息，包括mkttid，id，appRefer，launchType 四部分，
     * mkttid 是链接里的mkttid参数（取不到则使用id）；
     * id 是设备标识+自增序号+时间戳；
     * appRefer 是启动app带过来的refer信息；
     * launchType 是流量类型，包括push/link/main
     *
     * @return 从Intent和referrer里面按照规则得到的流量标识数据
     */
    public String getTrafficTag() {
        return trafficTag.toString();
    }

    /**
     * Builds a fresh tag and assigns it only at the end, so any exception leaves the previous tag
     * in place.
     */
    private void generateTag(Activity context, Uri uri, boolean isPushLink) {
        try {
            TrafficTag tag = new TrafficTag();
            String appRefer = getReferApp(context);

            String launchType = "main";
            String rawMkttid = "";
            if (!TextUtils.isEmpty(appRefer)) {
                try {
                    new StringBuilder().append("origin refer:").append(appRefer);
                    Uri referrerUri = Uri.parse(appRefer);
                    String scheme = referrerUri.getScheme();
                    String host = referrerUri.getHost();
                    String path = referrerUri.getPath();

                    StringBuilder builder = new StringBuilder(32);
                    if (!TextUtils.isEmpty(scheme)) {
                        builder.append(scheme);
                        builder.append("://");
                    }
                    if (!TextUtils.isEmpty(host)) {
                        builder.append(host);
                    }
                    if (!TextUtils.isEmpty(path)) {
                        builder.append(path);
                    }

                    if (builder.length() > 0) {
                        appRefer = builder.toString();
                    }

                    new StringBuilder().append("final refer:").append(appRefer);
                } catch (Throwable e) {
                    LLog.e("TrafficTracker", "parse refer failed:" + appRefer);
                }
            }

            // Without a link, the launch type stays main and the url stays empty.
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
            } else {
                try {
                    launchType = isPushLink ? "push" : "link";
                    // Null when the link has no mkttid; the isEmpty check below then falls back to
                    // the generated id.
                    rawMkttid = uri.getQueryParameter(TrafficConstants.MKTTID);
                    tag.setUrl(uri.toString());
                } catch (Throwable e) {
                    LLog.e("TrafficTracker", "result parse error:" + uri.toString() +" error:"+e.toString());
                }
            }

            String idTag = TrafficIDGenerator.get(context);
            // A link with mkttid=abc yields mktTid abc; a link without it gets the same value as
            // id.
            String mkttid = TextUtils.isEmpty(rawMkttid) ? idTag : rawMkttid;
            tag.setId(idTag);
            tag.setMktID(mkttid);
            tag.setAppRefer(appRefer);
            tag.setLaunchType(launchType);

            // 最终结果
            trafficTag = tag;
        } catch (Throwable e) {
            LLog.e("TrafficTracker", "genearate tag failed");
        }
    }

    /**
     * Returns the referrer, or an empty string if any step throws.
     */
    private String getReferApp(Activity context) {
        String result = "";
        try {
            // Above API level 21, the activity's referrer is used. On older versions, the two most
            // recent tasks are scanned, and the last one whose base activity belongs to another
            // package wins.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                result = context.getReferrer().toString();
                new StringBuilder().append("result result:").append(result);
            } else {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(2)) {
                    if (!task.baseActivity.getPackageName().equals(context.getPackageName())) {
                        result = task.baseActivity.getPackageName();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

}
