/*
 * Loads sticker groups in two steps: first the sticker mapping, then one text download per
 * selected mapping entry, decoded as GBK and parsed into PasterGroup objects. A
 * MultipleDownloadListenerWrapper joins the downloads, so the listener receives the groups in the
 * order of the selected entries. One lazily created instance holds the application context and the
 * mapping loader.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;

import app.util5.CollectionUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.album.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 下载贴纸组数据
 */

public class PasterGroupLoader {

    /**
     * Set by the first getInstance call; later calls return it and ignore their context argument.
     */
    public static PasterGroupLoader instance;
    public StickerMappingLoader mappingLoader;
    public static final String DEFAULT_GROUP_ID = "default";
    public static final String HOT_GROUP_ID = "hot";


    public interface OnPasterLoaderListener {
        void onLoaderSuccess(List<PasterGroup> groups);
        void onLoaderFail(String msg);
    }

    public Context context;

    public PasterGroupLoader(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        mappingLoader = new StickerMappingLoader(this.context);
    }

    public static PasterGroupLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PasterGroupLoader(context);
        }
        return instance;
    }

    public void loadPasters(List<String> groupIds,OnPasterLoaderListener listener) {
        mappingLoader.loadMapping(new StickerMappingLoader.OnMappingCallback() {
            @Override
            public void onMappingSuccess(StickerMappingLoader.Mapping mapping) {
                // The requested groups are picked from the mapping, with the default and hot
                // groups as a fallback.
                List<StickerMappingLoader.MappingItem> items = selectItems(groupIds,mapping.mapping);
                List<String> urls = new ArrayList<>();
                for(StickerMappingLoader.MappingItem item : items) {
                    urls.add(item.url);
                }
                MultipleDownloadListenerWrapper multipleDownloadListenerWrapper = new MultipleDownloadListenerWrapper(
                        urls, new MultipleDownloadListenerWrapper.MultipleTextListener() {
                    @Override
                    public void onFinish(List<String> result) {
                        List<PasterGroup> data = new ArrayList<>();
                        for (String pasterText : result) {
                            // Results arrive in selection order, so the groups keep that order;
                            // fastjson parses each text into a PasterGroup.
                            data.add(JSON.parseObject(pasterText, PasterGroup.class));
                        }
                        listener.onLoaderSuccess(data);
                    }

                    @Override
                    public void onFail(String msg) {
                        listener.onLoaderFail(msg);
                    }
                });
                // Each URL gets its own TextDownloader, but all of them report to the same
                // wrapper; if the selection is empty no download starts and neither listener
                // method is called.
                for(String url: urls) {
                    TextDownloader downloader = new TextDownloader(context);
                    downloader.download(url,"gbk",multipleDownloadListenerWrapper);
                }

            }

            @Override
            public void onMappingFailed(String msg) {
                listener.onLoaderFail(msg);
            }
        });
    }

    /**
     * For each requested id, in request order, the first item whose id matches ignoring case is
     * taken; asking for "Hot" twice adds the hot item twice. If nothing matches, or no ids are
     * given, every item whose id is default or hot is taken in mapping order.
     */
    private List<StickerMappingLoader.MappingItem> selectItems(List<String> groupIds,List<StickerMappingLoader.MappingItem> items) {
        List<StickerMappingLoader.MappingItem> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(groupIds)) {
            for(String id : groupIds) {
                for (StickerMappingLoader.MappingItem item : items) {
                    if (id.equalsIgnoreCase(item.id)) {
                        result.add(item);
                        break;
                    }
                }
            }
        }
        if (CollectionUtils.isEmpty(result)) {
            for(StickerMappingLoader.MappingItem item : items) {
                if (DEFAULT_GROUP_ID.equalsIgnoreCase(item.id)) {
                    result.add(item);
                } else if (HOT_GROUP_ID.equalsIgnoreCase(item.id)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

}
