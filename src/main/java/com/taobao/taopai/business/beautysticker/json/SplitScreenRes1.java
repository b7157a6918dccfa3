/*
 * Fastjson model of a split-screen resource whose entries arrive under "d"; the "action" string is
 * kept as an integer id through StickerEnumCodec.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import base.common.app.sticker.codec.StickerEnumCodec;

import java.io.Serializable;

public class SplitScreenRes1 implements Serializable {
    public static final SplitScreenRes1[] ARRAY = new SplitScreenRes1[0];

    public int type;

    @JSONField(name = "d")
    public SplitData1[] data;

    /**
     * Separate from data, which the "d" key fills; it defaults to the shared empty array, so it is
     * not null unless something assigns null.
     */
    public SplitData1[] splitDataList = SplitData1.ARRAY;
    
    public int actionI = -1;
    
    /**
     * 贴纸开始显示到结束显示的行为
     */
    @JSONField(name = "action")
    public String getActionName() {
        return StickerEnumCodec.toActionName(this.actionI);
    }

    /**
     * 贴纸开始显示到结束显示的行为
     */
    @JSONField(name = "action")
    public void setActionName(String value) {
        this.actionI = StickerEnumCodec.toActionId(value);
    }
}
