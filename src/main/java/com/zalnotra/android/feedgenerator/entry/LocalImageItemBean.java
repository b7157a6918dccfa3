/*
 * Parcelable record of one picked local image: original and cropped paths, a float matrix, an
 * aspect ratio stored as text, a key, a source type and crop status. The static helpers turn a
 * list of these into Image objects for the picker. They parse the ratio text through
 * FeedGeneratorUtils and LocalImageItemBeanRatio, and format an AspectRatio back to text. The
 * parcel writer and reader must list the fields in the same order.
 */
package com.zalnotra.android.feedgenerator.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.taobao.android.pissarro.external.AspectRatio;

import java.util.ArrayList;
import java.util.List;

public class LocalImageItemBean implements Parcelable {
    public String originalURL;// 本地图片
    public String targetURL;//裁切后的本地图
    public float[] matrix;
    public String aspectRatio;
    public String key;
    public String sourceType;
    /**
     * Defaults to true until something sets it false.
     */
    public boolean croppedSuccess = true;//裁剪暂存本地是否成功
    public String md5Path;//裁剪缓存原始图片md5地址


    public static final Creator<LocalImageItemBean> CREATOR = new Creator<LocalImageItemBean>() {
        @Override
        public LocalImageItemBean createFromParcel(Parcel in) {
            return new LocalImageItemBean(in);
        }

        @Override
        public LocalImageItemBean[] newArray(int size) {
            return new LocalImageItemBean[size];
        }
    };

    public LocalImageItemBean() {

    }

    /**
     * A null or empty list gives an empty list. Sequence numbers count only added images, so three
     * beans become sequences 0, 1 and 2. List elements must be non-null, because the single-item
     * overload reads image.targetURL.
     */
    public static List<Image> convertToImage(List<LocalImageItemBean> list) {
        List<Image> rt = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return rt;
        }
        int sequence = 0;
        for (LocalImageItemBean image : list) {
            Image convertImage = convertToImage(sequence, image);
            if (convertImage != null) {
                rt.add(convertImage);
                sequence++;
            }
        }
        return rt;
    }

    public static Image convertToImage(int sequence, LocalImageItemBean image) {
        Image rt = new Image();
        rt.setSequence(sequence);
        rt.setPath(image.targetURL);// 从裁剪之后的地址读取图片
        // A missing or unparsable ratio string gives a null AspectRatio, which fromAspectRatio
        // turns into a null ratio on the Image.
        rt.setAspectRatio(LocalImageItemBeanRatio.fromAspectRatio(getAspectRatio(image.aspectRatio)));
        return rt;
    }

    public static AspectRatio getAspectRatio(String aspectRatioString) {
        if (!TextUtils.isEmpty(aspectRatioString)) {
            int[] ratio = FeedGeneratorUtils.getAspectRatio(aspectRatioString);
            // The parsed result is accepted only if it has exactly two positive entries. For
            // example, {3,4} gives AspectRatio(3,4), while {0,4} or a three-entry array gives
            // null.
            if (ratio.length == 2 && ratio[0] > 0 && ratio[1] > 0) {
                return new AspectRatio(ratio[0], ratio[1]);
            }
        }
        return null;
    }

    public static String getRatioString(AspectRatio aspectRatio) {
        if (aspectRatio != null) {
            // For example, AspectRatio(3,4) gives "3:4"; null falls back to "1:1".
            return String.valueOf(aspectRatio.getAspectRatioX()) + ":" + String.valueOf(aspectRatio.getAspectRatioY());
        } else {
            return "1:1";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalURL);
        dest.writeString(targetURL);
        dest.writeFloatArray(matrix);
        dest.writeString(aspectRatio);
        dest.writeString(key);
        dest.writeString(sourceType);
        dest.writeByte((byte) (croppedSuccess ? 1 : 0));
        dest.writeString(md5Path);
    }

    public LocalImageItemBean(Parcel in) {
        originalURL = in.readString();
        targetURL = in.readString();
        matrix = in.createFloatArray();
        aspectRatio = in.readString();
        key = in.readString();
        sourceType = in.readString();
        croppedSuccess = in.readByte() != 0;
        md5Path = in.readString();
    }
}
