/*
 * Tracks pages, optionally narrowed to a fragment, where pop layers must not show, and answers
 * whether a given attach key may show one. Callers add or remove restrictions as page or
 * page.fragment keys. isShowPoplayer parses an attach key into page and fragment and checks both
 * forms against the list. notifyPopForCurrentPage asks PopTriggerManager to accept passively on
 * the UI thread and then drops every restriction.
 */
package com.zalnotra.android.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.poplayer.PopLayer;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.global.seller.center.chameleon.utils.ThreadUtils;

import poptrigger.PopTriggerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LazPoplayerDisplayManager {
    /**
     * Holds keys built by getKeyCode. It is copy-on-write, so lookups need no lock while add and
     * clear run on other threads.
     */
    private List<String> mRestrictPoplayerPageInfoList = new CopyOnWriteArrayList<>();

    /**
     * Marks the start of the fragment name in an attach key. split treats it as a regex, which
     * matches it literally because it has no special characters.
     */
    private final String FRAGMENT_KEY_CODE_TAG = "_frg_";

    public static LazPoplayerDisplayManager instance() {
        return SingletonHolder.instance;
    }

    /**
     * This holder class is initialized on the first call to instance(), which creates the shared
     * object lazily without explicit locking.
     */
    public static class SingletonHolder {
        private static LazPoplayerDisplayManager instance = new LazPoplayerDisplayManager();

        private SingletonHolder() {
        }
    }

    public LazPoplayerDisplayManager() {
    }

    /**
     * Duplicate keys are skipped, so a single clear(page, fragment) removes the restriction
     * completely.
     */
    public void addRestrictPage(@NonNull String curPage, String fragmentName) {
        String key = getKeyCode(curPage, fragmentName);
        if (!mRestrictPoplayerPageInfoList.contains(key)) {
            mRestrictPoplayerPageInfoList.add(key);
        }
    }

    /**
     * A null or empty fragment yields just the page: (Home, null) gives Home, and (Home, Cart)
     * gives Home.Cart.
     */
    private static String getKeyCode(@NonNull String curPage, String fragmentName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(curPage);
        if (!TextUtils.isEmpty(fragmentName)) {
            stringBuilder.append(".");
            stringBuilder.append(fragmentName);
        }

        return stringBuilder.toString();
    }

    /**
     * Returns true for a null key, an unparseable key, a key with no page part, or any exception.
     * A restriction on the bare page also blocks all of that page's fragments.
     */
    public boolean isShowPoplayer(String keyCode) {
        if (keyCode == null) {
            return true;
        }

        try {
            String[] pageAndFragment = analyzeAttachKeyCode(keyCode);
            if (pageAndFragment == null || pageAndFragment[0] == null) {
                return true;
            }

            // Home@42_frg_Cart parses to Home and Cart, so the pop is hidden if Home or Home.Cart
            // was added.
            String pageFragmentKey = getKeyCode(pageAndFragment[0], pageAndFragment[1]);
            return !mRestrictPoplayerPageInfoList.contains(pageAndFragment[0]) && !mRestrictPoplayerPageInfoList.contains(pageFragmentKey);
        } catch (Exception e) {
            new StringBuilder().append("isShowPoplayer fail:").append(e.getMessage());
        }

        return true;
    }

    /**
     * Triggers passive acceptance on the UI thread and clears all restricted pages
     */
    public void notifyPopForCurrentPage() {
        // Nothing is accepted or cleared when PopLayer.o() returns null.
        if (PopLayer.o() == null) {
            return;
        }

        try {
            // PopTriggerManager is called only on the main thread. Off it, the accept and clear
            // are posted together, so restrictions are dropped only after the accept call returns.
            if (!ThreadUtils.isMainThread()) {
                TaskExecutor.postUI(new Runnable() {
                    @Override
                    public void run() {
                        PopTriggerManager.getInstance().passiveAccept(true);
                        clear();
                    }
                });
            } else {
                PopTriggerManager.getInstance().passiveAccept(true);
                clear();
            }
        } catch (Exception e) {
            new StringBuilder().append("notify pop fail:").append(e.getMessage());
        }
    }

    public void clear() {
        mRestrictPoplayerPageInfoList.clear();
    }

    public void clear(@NonNull String curPage, String fragmentName) {
        String key = getKeyCode(curPage, fragmentName);
        mRestrictPoplayerPageInfoList.remove(key);
    }

    /**
     * Parse the list of incoming keys : 0 -> Page name , 1 -> fragment name
     */
    private String[] analyzeAttachKeyCode(String attachKeyCode) {
        if (attachKeyCode == null) {
            return null;
        }

        String[] temp = new String[2];
        try {
            // The page is the text before the first @, kept only if @ is past index 0; a key with
            // no @ or a leading @ leaves it null.
            int index = attachKeyCode.indexOf("@");
            if (index > 0) {
                temp[0] = attachKeyCode.substring(0, index);
            }

            // The fragment is the text after the last marker. split drops trailing empty strings,
            // so Home@1_frg_ yields one part and no fragment.
            String[] temps = attachKeyCode.split(FRAGMENT_KEY_CODE_TAG);
            int len = temps.length;
            if (len > 1) {
                temp[1] = temps[len - 1];
            }
        } catch (Exception e) {
            new StringBuilder().append("analyzeAttachKeyCode fail:").append(e.getMessage());
            return null;
        }

        return temp;
    }
}
