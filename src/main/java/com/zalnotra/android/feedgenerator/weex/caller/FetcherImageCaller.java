/*
 * Base for callers that open an image picker: pareseParams copies the request's parameter map into
 * public fields that subclasses read, so it has to run before they use them. Each numeric option
 * is accepted only as a String holding an integer; anything else keeps the default set just before
 * it. The image and ratio lists are round-tripped through JSON and rebuilt from scratch on each
 * call.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.entry.LocalImageItemBean;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;
import com.taobao.android.pissarro.external.AspectRatio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class FetcherImageCaller extends FetchBaseCaller {

    public int enableFilter;
    public int enableClip;
    public int maxSelectNum;

    /**
     * Preselected images, one per non-null localImgList entry, with the entry's originalURL as the
     * path.
     */
    public final ArrayList<Image> checkImages = new ArrayList<>();
    public int indexChecked;
    public int needMd5Path;

    /**
     * Clip ratios from ratioList, holding only pairs whose x and y are both positive.
     */
    public final List<AspectRatio> clipRatioObjList = new ArrayList<>();

    public HashMap<String, String> trackInfo;

    public String bizCode;

    // 按钮颜色
    public int[] btnColors;

    public FetcherImageCaller(CallerPlatform mCallerPlatform,
                              HashMap<String, Object> mParamsMap) {
        super(mCallerPlatform, mParamsMap);
    }

    public void pareseParams() {

        // Both lists are cleared so repeated calls replace their contents rather than append to
        // them.
        checkImages.clear();
        List<LocalImageItemBean> localImgList;
        Object localImgListObj = getParams().get("localImgList");
        if (localImgListObj != null) {
            String s = JSON.toJSONString(localImgListObj);
            // Serializing and parsing again lets any JSON-compatible value, such as a list of
            // maps, be bound to LocalImageItemBean.
            localImgList = JSON.parseArray(s, LocalImageItemBean.class);
            if (localImgList != null) {
                String originalURL;
                for (LocalImageItemBean item : localImgList) {
                    if (item != null) {
                        originalURL = item.originalURL;

                        Image image = new Image();
                        // originalURL may be null; the Image is still added.
                        image.setPath(originalURL);
                        checkImages.add(image);
                    }
                }
            }
        }

        Object needMd5Path = getParams().get("needMd5Path");
        // Default 1; an Integer value, null or a string like "abc" keeps it, while "0" gives 0.
        this.needMd5Path = 1;
        if (needMd5Path != null && needMd5Path instanceof String) {
            try {
                this.needMd5Path = Integer.valueOf((String) needMd5Path);
            } catch (Exception e) {

            }
        }

        Object locateIndex = getParams().get("locateIndex");
        this.indexChecked = 0;
        if (locateIndex != null && locateIndex instanceof String) {
            try {
                this.indexChecked = Integer.valueOf((String) locateIndex);
            } catch (Exception e) {

            }
        }

        Object enableClip = getParams().get("enableClip");
        this.enableClip = 1;
        if (enableClip != null && enableClip instanceof String) {
            try {
                this.enableClip = Integer.valueOf((String) enableClip);
            } catch (Exception e) {

            }
        }

        Object enableFilter = getParams().get("enableFilter");
        this.enableFilter = 1;
        if (enableFilter != null && enableFilter instanceof String) {
            try {
                this.enableFilter = Integer.valueOf((String) enableFilter);
            } catch (Exception e) {

            }
        }

        Object maxSelectCount = getParams().get("maxSelectCount");
        // Default of 9 selectable images, parsed only from a String like the options above.
        this.maxSelectNum = 9;
        if (maxSelectCount != null && maxSelectCount instanceof String) {
            try {
                this.maxSelectNum = Integer.valueOf((String) maxSelectCount);
            } catch (Exception e) {

            }
        }

        clipRatioObjList.clear();
        Object ratioListObj = getParams().get("ratioList");
        if (ratioListObj != null) {
            String s = JSON.toJSONString(ratioListObj);
            JSONArray ratiolist = JSON.parseArray(s);
            if (ratiolist != null) {
                int ratioX;
                int ratioY;
                for (Object obj : ratiolist) {
                    if (obj != null) {
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(obj));
                        // getIntValue gives 0 for a missing key, so an entry like {"x":3} is
                        // dropped, while {"x":3,"y":4} adds AspectRatio(3, 4).
                        ratioX = jsonObject.getIntValue("x");
                        ratioY = jsonObject.getIntValue("y");
                        if (ratioX > 0 && ratioY > 0) {
                            clipRatioObjList.add(new AspectRatio(ratioX, ratioY));
                        }
                    }
                }
            }
        }

        try {
            // A failure here leaves trackInfo as it was, possibly holding a value from an earlier
            // call.
            this.trackInfo = getTrackInfoMap();
        } catch (Exception e) {

        }

        Object bizCodeObj = getParams().get("bizCode");
        // bizCode is never reset, so an absent or non-String value keeps the previous one.
        if (bizCodeObj != null && bizCodeObj instanceof String) {
            try {
                this.bizCode = (String) bizCodeObj;
            } catch (Exception e) {

            }
        }


        try {
            // Reset first so a missing, empty or failing color list leaves null rather than the
            // previous array.
            this.btnColors = null;
            Object btnColors = getParams().get("btnColors");
            if (btnColors != null) {
                String s = JSON.toJSONString(btnColors);
                JSONArray colorList = JSON.parseArray(s);
                if (colorList != null && !colorList.isEmpty()) {
                    this.btnColors = new int[colorList.size()];
                    for (int i = 0; i < colorList.size(); i++) {
                        // Elements must be numbers. intValue keeps the low 32 bits, so 4294901760
                        // (0xFFFF0000) becomes -65536. Any other element type throws and leaves
                        // btnColors null.
                        this.btnColors[i] = ((Number) colorList.get(i)).intValue();
                    }
                }
            }


        } catch (Exception e) {
            this.btnColors = null;
        }
    }
}
