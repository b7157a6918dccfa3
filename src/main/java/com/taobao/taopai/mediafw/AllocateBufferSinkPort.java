/*
 * Sink port taking typed media samples, plus a call to mark end of stream.
 */
package com.taobao.taopai.mediafw;

import shared.media.core.graph.MediaSample;

public
interface AllocateBufferSinkPort<T>
  extends TypedWriterPort<MediaSample<T>>
{
  void writeEndOfStream(MediaSample<T> sample);

}
