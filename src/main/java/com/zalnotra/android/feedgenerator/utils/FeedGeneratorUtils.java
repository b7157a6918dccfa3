/*
 * Per-user storage helpers for the feed generator. Draft and named file caches are stored through
 * FileUtils under names suffixed with the current user id. Small counters and flags live in a
 * private SharedPreferences file keyed the same way. It also supplies the picker's crop ratio
 * list, parses ratio strings and JSON tracking maps, and sends click events through UTAnalytics.
 */
package com.zalnotra.android.feedgenerator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.pissarro.external.AspectRatio;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedGeneratorUtils {

    /**
     * Clearing writes an empty string rather than deleting, and the draft check in
     * FeedGeneratorEntryHelper treats empty content as no draft.
     */
    public static void clearUnSendFeedsCache(Context context) {
        saveUnSendFeedsCache(context, "");
    }

    public static void clearFileCache(Context context, String fileName) {
        saveFileCache(context, fileName, "");
    }

    /**
     * The user id suffix, read on every call, keeps each account's cache apart, so switching
     * accounts reads a different file.
     */
    public static void saveFileCache(Context context, String fileName, String content) {
        FileUtils.saveToCache(context, FileUtils.getCacheFileName(fileName + "_" + CommonUtils.getUserId()), content);
    }

    public static String readFileCache(Context context, String fileName) {
        return FileUtils.readFromCache(context, FileUtils.getCacheFileName(fileName + "_" + CommonUtils.getUserId()));
    }

    public static void saveUnSendFeedsCache(Context context, String content) {
        FileUtils.saveToCache(context, FileUtils.getCacheFileName("feed_generator_un_send_feeds_cache_" + CommonUtils.getUserId()), content);
    }

    public static String readUnSendFeedsCache(Context context) {
        return FileUtils.readFromCache(context, FileUtils.getCacheFileName("feed_generator_un_send_feeds_cache_" + CommonUtils.getUserId()));
    }

    /**
     * Same parsing as CommonUtils.getAspectRatio: "3:2" gives {3, 2}, and on a parse failure,
     * slots not yet written stay 1.
     */
    public static int[] getAspectRatio(String aspectRatio) {
        int[] aspectRatios = new int[]{1, 1};
        if (!TextUtils.isEmpty(aspectRatio)) {
            String[] ratios = aspectRatio.split(":");
            try {
                aspectRatios[0] = Integer.valueOf(ratios[0]);
                aspectRatios[1] = Integer.valueOf(ratios[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aspectRatios;
    }

    /**
     * The list order here is the order handed to the picker config.
     */
    public static ArrayList<AspectRatio> initRatioList() {
        ArrayList<AspectRatio> arrayList = new ArrayList<>();
        // 如果不想要1：1，那就可以移除掉
        arrayList.add(new AspectRatio(1, 1));
        arrayList.add(new AspectRatio(3, 2));
        arrayList.add(new AspectRatio(3, 4));
        return arrayList;
    }

    /**
     * Counts posts per user up to 3. The stored value is incremented and saved only while the new
     * count is 3 or less, so after three calls it stays at 3. Reads go through the given context,
     * while writes go through the global application; both use the same preferences file.
     */
    public static void setKolHadPostFeed(Context context) {
        SharedPreferences sp = context.getSharedPreferences("laz_shop_feed_shared_prefrence", Context.MODE_PRIVATE);
        int count = 0;
        count = sp.getInt("HadPostFeed_" + CommonUtils.getUserId(), 0);
        count++;
        if (count > 3) {
            return;
        }
        SharedPreferences.Editor editor = CommonUtils.getGlobalApplication().getSharedPreferences("laz_shop_feed_shared_prefrence", Context.MODE_PRIVATE).edit();
        editor.putInt("HadPostFeed_" + CommonUtils.getUserId(), count);
        CommonUtils.shpCommit(editor);
    }

    /**
     * A null context reports 0 rather than throwing.
     */
    public static int getKolHadPostFeed(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("laz_shop_feed_shared_prefrence", Context.MODE_PRIVATE);
        return sp.getInt("HadPostFeed_" + CommonUtils.getUserId(), 0);
    }

    public static boolean isKolHadRatioClipPic(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("laz_shop_feed_shared_prefrence", Context.MODE_PRIVATE);
        return sp.getBoolean("HadRatioClipPic_" + CommonUtils.getUserId(), false);
    }

    /**
     * Writes go through the global application, so context is not used here.
     */
    public static void setKolHadRatioClipPic(Context context, boolean newStatus) {
        SharedPreferences.Editor editor = CommonUtils.getGlobalApplication().getSharedPreferences("laz_shop_feed_shared_prefrence", Context.MODE_PRIVATE).edit();
        editor.putBoolean("HadRatioClipPic_" + CommonUtils.getUserId(), newStatus);
        CommonUtils.shpCommit(editor);
    }

    /**
     * 解析JSON字符串，并更新下一页的埋点参数
     *
     * @param trackInfoStr
     */
    public static void updateNextPageTrackInfo(String trackInfoStr) {
        // Parses a JSON object of string values and applies it to the next page, so {"a":"b"} sets
        // property a to b. Empty input, or any failure while parsing or tracking, is silently
        // ignored.
        try {
            if (!TextUtils.isEmpty(trackInfoStr)) {
                Map<String, String> nextPageTrackInfo = JSON.parseObject(trackInfoStr, new TypeReference<HashMap<String, String>>() {
                });
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(nextPageTrackInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * spmb serves as the page name of the control hit, and the optional map is added as properties
     * before the hit is built and sent.
     */
    public static void clickTracking(String spma, String spmb, Map<String, String> nextPageTrackInfo) {
        String pageName = spmb;
        UTHitBuilders.UTHitBuilder utControlHitBuilder = new UTHitBuilders.UTControlHitBuilder(spma, pageName);
        if (nextPageTrackInfo != null) {
            utControlHitBuilder.setProperties(nextPageTrackInfo);
        }
        // 构建Map
        Map<String, String> pageInfo = utControlHitBuilder.build();
        // 发送点击日志
        UTAnalytics.getInstance().getDefaultTracker().send(pageInfo);
    }
}
