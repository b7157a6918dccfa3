/*
 * Describes a closed time span from startTime to endTime together with the set of message ids that
 * fall in it. MixInbox stores, merges and serializes segments through these getters and setters.
 */
package com.taobao.message.ripple.segment;

import java.util.HashSet;
import java.util.Set;

public class Segment implements Cloneable{
    private long startTime;
    private long endTime;
    private Set<String> idSet = new HashSet<String>();

    public Segment() {

    }

    /**
     * The given set is stored as it is, so later changes made through the caller's reference show
     * up in this segment.
     */
    public Segment(long startTime,long endTime,Set<String> idSet) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.idSet = idSet;
    }

    /**
     * Both conditions must hold: the id must be in the set, and the time must fall within the
     * span, ends included.
     */
    public boolean contains(String messageId,long time) {
        return this.idSet.contains(messageId) && time>= startTime && time<=endTime;
    }

    public void addId(String messageId) {
        this.idSet.add(messageId);
    }

    public long getEndTime() {
        return endTime;
    }

    public Set<String> getIdSet() {
        return idSet;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Segment{");
        sb.append("type=").append(16843169);
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", idSet=").append(idSet);
        sb.append('}');
        return sb.toString();
    }

    public void addId(Set<String> ids) {
        idSet.addAll(ids);
    }

    /**
     * Copies the id set into a new HashSet, so adding ids to the clone leaves the original
     * untouched; MixInbox.appendSegment relies on this before changing the start time.
     */
    @Override
    public Segment clone() {
        Segment segment = new Segment();
        segment.startTime = this.startTime;
        segment.endTime = this.endTime;
        segment.idSet = new HashSet<String>(this.idSet);
        return segment;
    }
}
