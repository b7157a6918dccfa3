/*
 * Process-wide registry of LinkInfo objects keyed by lpUid, created lazily through the holder
 * class. addLinkInfo stores an entry, remembers it as the latest, and schedules its removal
 * through TaskExecutor 30 seconds later. Lookups by id, by an intent's "nlp_eventId" extra, or of
 * the latest entry therefore succeed only until that removal or an earlier removeLinkInfo.
 */
package com.zalnotra.android.linklaunch;

import android.content.Intent;
import android.text.TextUtils;

import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;

public class LinkManager {

    private LinkManager() {
    }

    public static class Holder {
        /**
         * Created when Holder is first loaded, on the first getInstance call; class initialization
         * makes this thread-safe without locking.
         */
        private static LinkManager INSTANCE = new LinkManager();

        private Holder() {
        }
    }

    public static LinkManager getInstance() {
        return Holder.INSTANCE;
    }

    private ConcurrentHashMap<String, LinkInfo> linkInfos = new ConcurrentHashMap<>();

    /**
     * Holds on to the object even after its map entry has expired, so getValidLastLinkInfos checks
     * the map again.
     */
    private volatile LinkInfo lastLinkInfos = null;

    public void addLinkInfo(final LinkInfo linkInfo) {
        if (linkInfo != null && !TextUtils.isEmpty(linkInfo.getLpUid())) {
            linkInfos.put(linkInfo.getLpUid(), linkInfo);
            lastLinkInfos = linkInfo;
            //30s后清理
            TaskExecutor.postUIDelay(new Runnable() {
                @Override
                public void run() {
                    // Removes by key, so a newer LinkInfo added under the same lpUid within those
                    // 30 seconds is dropped by this older task too.
                    linkInfos.remove(linkInfo.getLpUid());
                }
            }, 30 * 1000);
        }
    }

    public LinkInfo getLinkInfo(String lpUid) {
        if (TextUtils.isEmpty(lpUid)) {
            return null;
        }

        return linkInfos.get(lpUid);
    }

    public LinkInfo getLinkInfoByIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String nlpId = intent.getStringExtra("nlp_eventId");
        if (nlpId == null) {
            return null;
        }
        return getLinkInfo(nlpId);
    }

    public LinkInfo getValidLastLinkInfos() {
        if (lastLinkInfos == null) {
            return null;
        }
        // Returns null once the latest entry has expired or been removed, instead of the object
        // still held in lastLinkInfos.
        return getLinkInfo(lastLinkInfos.getLpUid());
    }

    public void removeLinkInfo(String lpUid) {
        if (TextUtils.isEmpty(lpUid)) {
            return;
        }
        linkInfos.remove(lpUid);
    }


}
