/*
 * A sprite sheet: metadata plus its frame list, which is empty by default rather than null.
 */
package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

public class SpriteSheet1 implements Serializable {
  public static final SpriteSheet1[] ARRAY = new SpriteSheet1[0];

  public MetaInfo1 meta;
  public FrameInfo1[] frames = FrameInfo1.ARRAY;

}
