/*
 * Producer port that is handed buffers with their sample size and takes back used samples.
 */
package com.taobao.taopai.mediafw;

import androidx.annotation.NonNull;

import shared.media.core.graph.MediaSample;

public
interface UseBufferSourcePort<T>
    extends ProducerPort
{
    void
    addSampleBuffer(int sampleSize, @NonNull T buffer);

    void
    recycleSample(MediaSample<T> sample);
}
