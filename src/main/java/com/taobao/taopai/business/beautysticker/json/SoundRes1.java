/*
 * Fastjson model of a sticker sound resource. The resource name arrives under "d", the flags, type
 * and delay map directly, and the "action" string is stored as an integer id through
 * StickerEnumCodec in both directions.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import base.common.app.sticker.codec.StickerEnumCodec;

import java.io.Serializable;

public class SoundRes1 implements Serializable {
    public static final SoundRes1[] ARRAY = new SoundRes1[0];
    
    /**
     * resource name
     */
    @JSONField(name = "d")
    public String resourceName;
    
    @JSONField(name = "bgm_continue")
    public boolean bgmContinue;
    
    @JSONField(name = "solo")
    public boolean solo;
    
    public String type;
    
    public float delay;
    
    /**
     * Multiplies delay by 1000 and truncates toward zero, so a delay of 1.25 gives 1250.
     */
    public long getDelayDuration() {
        return (long)(delay * 1000);
    }
    
    public int actionI = -1; 
    
    @JSONField(name = "action")
    public String getAction() {
        return StickerEnumCodec.toActionName(this.actionI);
    }
    
    @JSONField(name = "action")
    public void setAction(String value) {
        this.actionI = StickerEnumCodec.toActionId(value);
    }
}
