/*
 * Owns the tree of content nodes, rooted at a RootDirectory that starts with a sticker and a
 * filter directory, with music and sticker channel nodes appended later. Nodes reach the remote
 * service and the local cache through this object. Static helpers pack node type, channel, a key
 * and a name hash into one long runtime id. Node changes are forwarded to one replaceable
 * callback.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;

public class DownloadableContentCatalog {
    public static final int CHANNEL_TAOBAO = 1;
    public static final int CHANNEL_QIANNIU = 2;
    public static final int CHANNEL_ZHIBO = 4;
    public static final int CHANNEL_DUKE = 8;
    public static final int CHANNEL_TMALL = 128;
    public static final int CHANNEL_PINGJIA = 64;
    public static final int CHANNEL_PINGJIA_2 = 131;

    /**
     * Node type codes; getNodeRuntimeId puts the node type in the top bits of every runtime id.
     */
    public static final int NODE_TYPE_ROOT = 0;
    public static final int NODE_TYPE_CATEGORY = 1;
    public static final int NODE_TYPE_DIRECTORY = 2;
    public static final int NODE_TYPE_ITEM = 3;

    private final DownloadableContentService service;
    private final DownloadableContentCache cache;
    private DirectoryContentNode stickerDir;
    private DirectoryContentNode filterDir;
    private DirectoryContentNode coverDir;
    private final RootDirectory rootDir;

    public static final long ROOT_NODE_ID = 0;

    public DownloadableContentCatalog(DownloadableContentService service, DownloadableContentCache cache) {
        this.service = service;
        this.cache = cache;

        // The root is created before the fixed directories so they can be attached to it in the
        // constructor.
        rootDir = new RootDirectory(this);

        stickerDir = new ContentDirectory(this, -1, 2001, 2, 2, 2005);
        filterDir = new ContentDirectory(this, -1, 2001, 1, 1, 2006);

        // Sticker and filter directories exist from construction, before any channel is added.
        rootDir.addChild(stickerDir);
        rootDir.addChild(filterDir);
    }

    /**
     * 获得分类指定分类的runtimeId。
     *
     * @param channel    渠道
     * @param type       分类的类型。
     * @param categoryId 分类的ID。
     */
    public static long getCategoryDirectoryRuntimeId(int channel, int type, int categoryId) {
        // The category id is added into the low bits, where other node types hold a name hash. For
        // example, channel 1, type 2, category 5 gives (1<<60)+(1<<40)+(2<<32)+5.
        return getNodeRuntimeId(NODE_TYPE_CATEGORY, channel, type, null) + categoryId;
    }

    /**
     * 获得分类指定内容节点的节点id。
     * <br>由于每一个内容都有一个唯一名字，并且不会同分类型的不同分类的内容不会出现相同的名字。
     *
     * @param channel 渠道
     * @param type    内容的类型。
     * @param name    内容的名字。
     */
    public static long getDirectoryRuntimeId(int channel, int type, @Nullable String name) {
        return getNodeRuntimeId(NODE_TYPE_DIRECTORY, channel, type, name);
    }

    /**
     * 获得指定内容节点的节点id。
     * <br>由于每一个内容都有一个唯一名字，并且不会同分类型的不同分类的内容不会出现相同的名字。
     *
     * @param type 内容的类型。
     * @param name 内容的名字
     */
    public static long getItemRuntimeId(int type, String name) {
        // Items use channel 0, so the same type and name give the same id under any channel, e.g.
        // type 2 gives (3<<60)+(2<<32)+name.hashCode().
        return getNodeRuntimeId(NODE_TYPE_ITEM, 0, type, name);
    }

    // node type shifted to bit 60, channel to bit 40, key to bit 32, plus the hash of the name
    private static final long getNodeRuntimeId(long type, long channel, long key, @Nullable String name) {
        // With a null name the low part is 0, which is how getCategoryDirectoryRuntimeId gets a
        // clean base to add its category id to.
        return (type << 60) + (channel << 40) + (key << 32) + ((name != null) ? name.hashCode() : 0L);
    }

    public Single<File> addArchiveToCache(int type, String tid, String url) {
        // Goes through the four-argument overload, so the Schedulers.io() step applies. The file
        // variant below calls the cache directly without it.
        return addArchiveToCache(type, tid, url, null);
    }

    public Single<File> addFileToCache(int type, String tid, String url) {
        return cache.addFileToCache(type, tid, url, null);
    }

    public void addFilterChannel(int... menus) {
        for (int menu : menus) {

        }
    }

    /**
     * Appends one music category directory per argument; there is no duplicate check, so a
     * repeated channel yields two nodes.
     */
    public void addMusicChannel(int... channels) {
        for (int channel : channels) {
            final DirectoryContentNode node = new MusicCategoryDirectory(this, channel);
            rootDir.addChild(node);
        }
    }

    /**
     * Same pattern for sticker channels, each as a CategoryDirectory appended to the root.
     */
    public void addStickerChannel(int... channels) {
        for (int channel : channels) {
            final CategoryDirectory node = new CategoryDirectory(this, channel, 2, 2);
            rootDir.addChild(node);
        }
    }

    public DownloadableContentCache getCache() {
        return cache;
    }

    public DirectoryContentNode getCoverDir() {
        return coverDir;
    }

    public DirectoryContentNode getFilterDir() {
        return filterDir;
    }

    public DirectoryContentNode getRootDirectory() {
        return rootDir;
    }

    public DownloadableContentService getService() {
        return service;
    }

    public DirectoryContentNode getStickerDir() {
        return stickerDir;
    }

    /**
     * True only when the target already exists on disk; an in-flight download still reports false.
     */
    public boolean isCached(int type, String tid, String url) {
        return null != cache.getCachedPath(type, tid, url);
    }

    /**
     * A null callback makes this a no-op. Exceptions from the callback are printed and swallowed,
     * so they never reach the node that reported the change.
     */
    public void onNodeChanged(ContentNode node) {
        if (null != onNodeChangedCallback) {
            try {
                onNodeChangedCallback.accept(node);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any earlier callback; only one listener is held.
     */
    public void setOnNodeChangedCallback(Consumer<ContentNode> callback) {
        this.onNodeChangedCallback = callback;
    }

    private Consumer<ContentNode> onNodeChangedCallback;

    public @NonNull Single<File> addArchiveToCache(int type, String tid, String url, @Nullable PublishSubject<Integer> progress) {
        // subscribeOn(io) moves the subscription, and so the start of the download, off the
        // caller's thread; the cache then delivers the result on the main thread.
        return cache.addArchiveToCache(type, tid, url, progress).subscribeOn(Schedulers.io());
    }

    public @NonNull Single<File> addFileToCache(int type, String tid, String url, @Nullable PublishSubject<Integer> progress) {
        return cache.addFileToCache(type, tid, url, progress);
    }
}
