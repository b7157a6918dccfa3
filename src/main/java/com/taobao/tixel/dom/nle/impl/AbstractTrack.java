/*
 * Holds what every track type shares on top of DefaultNode's tree links: in and out points, a
 * name, string extras, metadata, a shard mask and a one-time id. The JSONType annotation lists the
 * concrete track classes and writes each one's type name under the "type" key. fastjson uses that
 * key to pick the subclass when it reads a track back.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.impl.DefaultNode;
import com.taobao.tixel.dom.v1.Track;

import java.io.Serializable;
import java.util.Map;

@JSONType(typeKey = AbstractTrack.TYPE_KEY, seeAlso = {
    DefaultVideoTrack.class,
    DefaultAudioTrack.class,
    DefaultTrackGroup.class,
    DefaultStickerTrack.class,
    DefaultFilterTrack.class,
    DefaultTextTrack.class,
    DefaultEffectTrack.class,
    DefaultFaceShaperTrack.class,
    DefaultSkinBeautifierTrack.class,
    DefaultImageTrack.class,
    DefaultPasterTrack.class,
    DefaultAnimationTrack.class,
}, serialzeFeatures = SerializerFeature.WriteClassName)
public abstract class AbstractTrack extends DefaultNode implements Serializable, Track
{
    public static final String TYPE_KEY = "type";

    // Stays null until setExtras is called; no empty map is created.
    private Map<String, String> extras;

    // Both points default to 0, and nothing here checks their order.
    private float inPoint;

    private float outPoint;

    private String name;

    private int id;

    // Defaults to -1, which has all 32 bits set.
    private int shard = -1;

    // Public, and also reachable through getMetadata and setMetadata.
    public Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata;

    /**
     * Takes the JSON type key; the value is ignored. Not a property when reading JSON, so the key
     * picks the subclass.
     */
    @JSONField(deserialize = false)
    public final void setType(String type)
    {
    }

    /**
     * Assigns the id of this track.
     *
     * @throws IllegalStateException the track has an id assigned already
     */
    public void initialize(int id) throws IllegalStateException {
        // An id of 0 counts as unassigned. initialize(5) followed by initialize(7) throws, but
        // initialize(0) leaves the track open to a later call.
        if (0 != this.id) {
            throw new IllegalStateException("already initialized");
        }
        this.id = id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getInPoint() {
        return inPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getOutPoint() {
        return outPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setInPoint(float inPoint) {
        this.inPoint = inPoint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Metadata<? extends com.taobao.tixel.dom.nle.Track> getMetadata() {
        return metadata;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMetadata(Metadata<? extends com.taobao.tixel.dom.nle.Track> metadata) {
        this.metadata = metadata;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOutPoint(float outPoint) {
        this.outPoint = outPoint;
    }

    @Override
    public int getShardMask() {
        return shard;
    }

    @Override
    public void setShardMask(int mask) {
        shard = mask;
    }

    public int getId() {
        return id;
    }
}
