/*
 * Audio track made of a file path, a start time, an optional time edit, and separate mute and
 * volume settings, read and written as JSON under the type name "audio".
 */
package com.taobao.tixel.dom.nle.impl;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;

@JSONType(typeName = DefaultAudioTrack.TYPE_NAME,
    serialzeFeatures = {
        SerializerFeature.WriteClassName,
    }
)
public final class DefaultAudioTrack extends AbstractTrack implements AudioTrack
{
    public static final String TYPE_NAME = "audio";

    private String filePath;

    private float startTime;

    // Mute and volume are independent: setting mute leaves the volume unchanged.
    private boolean mute = false;

    // Optional. It stays null until setTimeEdit is called, and null may be set again.
    @Nullable
    private TimeEdit timeEdit;

    // Defaults to 1.0, which a new track reports until setVolume is called.
    private float volume = 1.0f;

    @Override
    public String getPath()
    {
        // The JSON property name comes from getPath and setPath, while the field itself is named
        // filePath.
        return this.filePath;
    }

    @Override
    public float getStartTime()
    {
        return this.startTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public TimeEdit getTimeEdit() {
        return timeEdit;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    public void setPath(String path)
    {
        this.filePath = path;
    }

    @Override
    public void setStartTime(float startTime)
    {
        this.startTime = startTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTimeEdit(@Nullable TimeEdit timeEdit) {
        this.timeEdit = timeEdit;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }
}
