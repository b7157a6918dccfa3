/*
 * Fastjson model of one sticker layer. Type and action strings pass through StickerEnumCodec into
 * integer fields. The "gif", "s34" and "s169" flags are read from bits of aspectModeMask rather
 * than stored as booleans, and each aspect has its own offset array beside the general offset. The
 * transient file and sprite-sheet lists are skipped by serialization.
 */
package com.taobao.taopai.business.beautysticker.json;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import base.common.app.sticker.codec.StickerEnumCodec;

import java.io.File;
import java.io.Serializable;

public class StickerSubRes1 implements Serializable {
    public static final StickerSubRes1[] ARRAY = new StickerSubRes1[0];
    /**
     * Shared empty arrays used as defaults so list fields start non-null; a zero-length array has
     * no elements to change, so one instance can serve every object.
     */
    public static final String[] STRING_ARRAY = new String[0];
    public static final File[] FILE_ARRAY = new File[0];
    public static final int[] INT_ARRAY = new int[0];

    public int tier;

    /**
     * Stays -1 until an action string is set; getAction and setAction convert it through
     * StickerEnumCodec.
     */
    public int actionI = -1;

    /**
     * 贴纸开始显示到结束显示的行为
     */
    @JSONField(name = "action")
    public String getAction() {
        return StickerEnumCodec.toActionName(this.actionI);
    }

    /**
     * 贴纸开始显示到结束显示的行为
     */
    @JSONField(name = "action")
    public void setAction(String value) {
        this.actionI = StickerEnumCodec.toActionId(value);
    }

    /**
     * 类型
     */
    @JSONField(serialize = false)
    public int typeI;

    @JSONField(name = "type")
    public void setType(String value) {
        this.typeI = StickerEnumCodec.toTypeId(value);
    }

    @Nullable
    public String getType() {
        // Passes null as the codec's second argument, and the result may be null, as the
        // annotation states.
        return StickerEnumCodec.toTypeName(this.typeI, null);
    }

    /**
     * 大小
     */
    @JSONField(name = "scale")
    public float scale;

    /**
     * 图片序列
     */
    @JSONField(name = "i")
    public String[] indexList = STRING_ARRAY;

    @JSONField(name = "d")
    public String[] dataList;

    @JSONField(serialize = false)
    public transient java.io.File[] imagePathList;
    @JSONField(serialize = false)
    public transient File[] spriteSheetPathList = FILE_ARRAY;
    @Nullable
    @JSONField(serialize = false)
    public transient SpriteSheet1[] spriteSheetList = SpriteSheet1.ARRAY;

    /**
     * 混合模式
     */
    @JSONField(name = "layerCompositeMode")
    public int blendMode;

    @JSONField(name = "layerOpaqueness")
    public float opacity;

    /**
     * 画幅模式位掩码: 2 = 1:1, 4 = 3:4, 8 = 16:9
     */
    @JSONField(serialize = false)
    public int aspectModeMask;

    /**
     * Any set bit of mode counts. With the single-bit modes used here, a mask of 6 reports 1:1 and
     * 3:4 on and 16:9 off.
     */
    private boolean hasModeBit(int mode) {
        return (mode & aspectModeMask) > 0;
    }

    private void setModeBit(int mode, boolean set) {
        if (set) {
            aspectModeMask |= mode;
        } else {
            // Clears only the bits of mode and keeps the others, so a mask of 14 with mode 4
            // becomes 10.
            aspectModeMask &= ~mode;
        }
    }

    @JSONField(name = "s169_offset")
    public float[] mode16v9Offset;

    @JSONField(name = "gif_offset")
    public float[] mode1v1Offset;

    @JSONField(name = "s34_offset")
    public float[] mode3v4Offset;

    @Nullable
    @JSONField(name = "offset")
    public float[] offset;

    @JSONField(name = "s169")
    public boolean is16_9Enable() {
        return hasModeBit(8);
    }

    @JSONField(name = "gif")
    public boolean is1_1Enable() {
        return hasModeBit(2);
    }

    @JSONField(name = "s34")
    public boolean is3_4Enable() {
        return hasModeBit(4);
    }

    public void set1_1Enable(boolean set) {
        setModeBit(2, set);
    }

    public void set3_4Enable(boolean set) {
        setModeBit(4, set);
    }

    /**
     * Writes bit 8, the same bit that is16_9Enable reads.
     */
    public void set9_16Enable(boolean set) {
        setModeBit(8, set);
    }

    /**
     * dataList and imagePathList have no field initializer, so they get their empty arrays here.
     * The other array assignments repeat their initializers.
     */
    public StickerSubRes1() {
        this.indexList = STRING_ARRAY;
        this.spriteSheetPathList = FILE_ARRAY;
        this.spriteSheetList = SpriteSheet1.ARRAY;
        this.dataList = STRING_ARRAY;
        this.imagePathList = FILE_ARRAY;
        this.scale = 1.0f;
        this.blendMode = 0;
        this.opacity = 100.0f;
    }
}
