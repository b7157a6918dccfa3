/*
 * Device image consumer that also accepts a ref-counted texture allocation with its render context
 * and timestamp.
 */
package com.taobao.taopai.mediafw;

import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.tixel.api.mediafw.DeviceImageConsumer;

import shared.media.core.render.RenderContext;
import shared.media.core.render.TextureAllocation;

public
interface TextureOutputLink
  extends DeviceImageConsumer
{
  void
  write(RenderContext context, @PassRef AtomicRefCounted<TextureAllocation> allocation, long timestamp);
}
