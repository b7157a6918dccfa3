/*
 * Holds the default preview aspect ratio of 4:3 for camera code.
 */
package com.taobao.android.pissarro.camera.base;

import com.alibaba.triver.embed.camera.base.AspectRatio;

public interface Constants {

  /** 默认比例 */
  AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);

}
