/*
 * Fastjson model of one sprite-sheet frame: its "frame" rectangle, a filename, and a "d" duration
 * defaulting to 0.1.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FrameInfo1 implements Serializable {
  public static final FrameInfo1[] ARRAY = new FrameInfo1[0];

  @JSONField(name = "frame")
  public RectObject frame;
  public String filename;
  @JSONField(name = "d")
  public float duration = 0.1f;
}
