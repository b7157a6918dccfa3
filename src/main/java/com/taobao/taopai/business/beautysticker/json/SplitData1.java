/*
 * Fastjson model of one split-screen entry: a start index, a count, a screen count read from "s",
 * and mask indices with their mask data.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitData1 implements Serializable {
    public static final SplitData1[] ARRAY = new SplitData1[0];

    public int from;

    /**
     * 数量
     */
    public int count;

    @JSONField(name = "s")
    public int screenCount;

    public int[] maskIndex;

    public SplitMaskData1[] mask;

}
