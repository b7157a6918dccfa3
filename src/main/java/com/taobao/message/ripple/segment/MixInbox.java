/*
 * Keeps a list of time segments for each integer type, each segment covering a span of timestamps
 * and a set of message ids. Writes go through addSegment, appendSegment and replaceSegment, which
 * replace every stored segment the new one overlaps or touches with a single merged segment and
 * keep the list in start-time order. Reads find a segment by timestamp, by covered span or at
 * either end of the list. Methods that touch the map hold a read-write lock and call private
 * helpers that assume the lock is held. toJSONString and createWithJSON save and restore the
 * state.
 */
package com.taobao.message.ripple.segment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.type.FetchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 1. 写入 2.获取segment
 */
public class MixInbox {
    private String mVersion;
    private String mKey = "";
    /**
     * Maps a segment type to its segments; key 0 is the list that getSegmentList exposes.
     */
    private Map<Integer,List<Segment>> mType2SegmentListMap = new HashMap<Integer, List<Segment>>();
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    public MixInbox() {
    }

    /**
     * A null map keeps the empty HashMap from the field initializer, so later lookups never meet a
     * null map.
     */
    private MixInbox(String version,String key,Map<Integer,List<Segment>> type2SegmentListMap) {
        this.mVersion = version;
        this.mKey = key;
        if(type2SegmentListMap!=null) {
            this.mType2SegmentListMap = type2SegmentListMap;
        }
    }

    public static class Info {
        public String key;

        public String version;

        public Map<Integer,List<Segment>> type2SegmentListMap;

        private Info(){}
    }

    public String getVersion(){return this.mVersion;}
    public String getKey() {return this.mKey;}

    /**
     * Returns a copy of the type-0 list so callers can iterate it without the lock, but the
     * Segment objects inside are still shared with the inbox.
     */
    @Nullable
    public List<Segment> getSegmentList() {
        lockRead();
        try{
            List<Segment> segmentList = mType2SegmentListMap.get(0);
            return segmentList == null ? null : new ArrayList<Segment>(segmentList);
        }finally {
            unlockRead();
        }
    }

    /**
     * The live map is serialized while the read lock is held, which keeps writers out until the
     * conversion ends.
     */
    public String toJSONString() {
        lockRead();
        try{
            Info info = new Info();
            info.key = mKey;
            info.version = mVersion;
            info.type2SegmentListMap = mType2SegmentListMap;
            return JSON.toJSONString(info);
        }finally {
            unlockRead();
        }
    }

    /**
     * Creates the list for a new type, then merges or inserts. It returns true even when the
     * segment is null and nothing is added.
     */
    private boolean addSegmentImpl(int type,Segment segment) {
        if(mType2SegmentListMap.get(type) == null) {
            List<Segment> segmentList = new ArrayList<Segment>();
            mType2SegmentListMap.put(type, segmentList);
        }
        addSegment(mType2SegmentListMap.get(type),segment);
        return true;
    }

    /**
     * Stretches a clone of the incoming segment back to the start of the last stored segment,
     * leaving the caller's object unchanged. Example: last [100,200], incoming [300,400] becomes
     * [100,400], crosses [100,200], and the result is one segment [100,400] holding both id sets.
     * With a missing or empty list, the segment is inserted as given.
     */
    private boolean appendSegmentImpl(int type,Segment segment) {
        List<Segment> segmentList = mType2SegmentListMap.get(type);
        if(segmentList == null) {
            List<Segment> newSegmentList = new ArrayList<Segment>();
            mType2SegmentListMap.put(type, newSegmentList);
        }else if(!segmentList.isEmpty()){
            Segment lastSegment = segmentList.get(segmentList.size() - 1);
            segment = segment.clone();
            segment.setStartTime(Math.min(lastSegment.getStartTime(), segment.getStartTime()));
        }
        addSegment(mType2SegmentListMap.get(type),segment);
        return true;
    }

    /**
     * True only when one stored segment of this type covers the whole span of the given one; a
     * partial overlap does not count.
     */
    private boolean isContainSegmentImpl(int type,Segment segment) {
        if(segment == null) {return false;}
        return findSegment(type, segment.getStartTime(), segment.getEndTime()) != null;
    }

    public boolean addSegment(int type,Segment segment) {
        this.lockWrite();
        try{
            return addSegmentImpl(type,segment);
        }finally {
            this.unlockWrite();
        }
    }

    /**
     * 指定时间追加
     */
    public boolean appendSegment(int type,Segment segment) {
        this.lockWrite();
        try{
            return appendSegmentImpl(type,segment);
        }finally {
            this.unlockWrite();
        }
    }

    /**
     * Drops every segment of the type before adding, so the type ends up holding just this
     * segment.
     */
    public boolean replaceSegment(int type,Segment segment) {
        this.lockWrite();
        try{
            mType2SegmentListMap.remove(type);
            return addSegmentImpl(type,segment);
        }finally {
            this.unlockWrite();
        }
    }

    public boolean isContainSegment(int type,Segment segment) {
        this.lockRead();
        try{
            return isContainSegmentImpl(type,segment);
        }finally {
            this.unlockRead();
        }
    }

    /**
     * Finds the segment whose span includes the timestamp, ends included, by asking for a
     * zero-length span.
     */
    @Nullable
    public Segment findSegment(int type,long timestamp) {
        this.lockRead();
        try{
            return findSegment(type,timestamp,timestamp);
        }finally {
            this.unlockRead();
        }
    }

    /**
     * FetchTypeNew returns the last segment, the one starting latest; any other fetch type returns
     * the first.
     */
    @Nullable
    public Segment findSegment(int type,FetchType fetchType) {
        this.lockRead();
        try{
            List<Segment> segmentList = mType2SegmentListMap.get(type);
            if(segmentList == null || segmentList.isEmpty()) {
                return null;
            }
            if(FetchType.FetchTypeNew.equals(fetchType)) {
                return segmentList.get(segmentList.size() - 1);
            }else {
                return segmentList.get(0);
            }
        }finally {
            this.unlockRead();
        }
    }

    /**
     * Scans in list order and returns the first segment that fully contains the range from
     * minTimestamp to maxTimestamp. Callers must already hold the lock.
     */
    @Nullable
    private Segment findSegment(int type,long minTimestamp,long maxTimestamp) {
        List<Segment> segmentList = mType2SegmentListMap.get(type);
        if(segmentList == null) {return null;}
        Iterator<Segment> iterator = segmentList.iterator();
        while(iterator.hasNext()){
            Segment segment = iterator.next();
            if(isContainSegment(segment.getStartTime(), segment.getEndTime(), minTimestamp, maxTimestamp)) {
                return segment;
            }
        }
        return null;
    }

    public static MixInbox create(String version,String key) {
        return new MixInbox(version,key,new HashMap<Integer,List<Segment>>(8));
    }

    /**
     * Rebuilds an inbox from toJSONString output; the parsed map is used as it is, without
     * re-merging or re-sorting.
     */
    public static MixInbox createWithJSON(String json) {
        Info info = JSON.parseObject(json,Info.class);
        MixInbox mixInbox = new MixInbox(info.version,info.key,info.type2SegmentListMap);
        return mixInbox;
    }


    private boolean isSegmentCross(long startTime1,long endTime1,long startTime2,long endTime2) {
        return (endTime1>=startTime2) && (startTime1<=endTime2);
    }

    private boolean isContainSegment(long startTime1,long endTime1,long startTime2,long endTime2) {
        return (startTime1<=startTime2) && (endTime1>=endTime2);
    }

    /**
     * Builds a new segment. It starts at the earlier start of the base and startSegment, ends at
     * the later end of the base and endSegment, and holds the union of the three id sets. The
     * inputs are not modified.
     */
    private Segment mergeSegment(Segment baseSegment,@Nullable Segment startSegment,@Nullable Segment endSegment) {
        long startTime = baseSegment.getStartTime();
        long endTime = baseSegment.getEndTime();
        if(startSegment != null) {
            startTime =  baseSegment.getStartTime()<startSegment.getStartTime()?baseSegment.getStartTime():startSegment.getStartTime();
        }
        if(endSegment != null) {
            endTime = baseSegment.getEndTime()>endSegment.getEndTime()?baseSegment.getEndTime():endSegment.getEndTime();
        }
        Segment segment = new Segment();
        segment.setStartTime(startTime);
        segment.setEndTime(endTime);
        segment.getIdSet().addAll(baseSegment.getIdSet());
        if(startSegment!=null) {
            segment.getIdSet().addAll(startSegment.getIdSet());
        }
        if(endSegment!=null) {
            segment.getIdSet().addAll(endSegment.getIdSet());
        }
        return segment;
    }


    /**
     * Merges the target into the sorted list. Every stored segment that overlaps or touches it is
     * removed and replaced, at the index of the first one, by a single merged segment. If none
     * does, the target is inserted in start-time order. A null target changes nothing.
     */
    private boolean addSegment(@NonNull List<Segment> segmentList,Segment targetSegment) {
        if(targetSegment == null) {
            return false;
        }
        int firstCrossSegmentIndex = -1;
        int crossSegmentCount = 0;
        for (int i=0;i<segmentList.size();i++) {
            // Widening the target by one on each side makes touching segments count as crossing.
            // Example: with stored [10,20] and [40,50] and target [21,30], the test uses [20,31],
            // only [10,20] crosses, and the list becomes [10,30], [40,50].
            if(isSegmentCross(segmentList.get(i).getStartTime(),segmentList.get(i).getEndTime(),targetSegment.getStartTime()-1,targetSegment.getEndTime()+1 )) {
                firstCrossSegmentIndex = firstCrossSegmentIndex<0?i:firstCrossSegmentIndex;
                crossSegmentCount += 1;
            }
        }
        if(firstCrossSegmentIndex >= 0){
            // In a sorted list the crossing segments form one run; preSegment is its first member
            // and nextSegment its last, and they give the merged span its outer start and end.
            Segment preSegment = firstCrossSegmentIndex>=0?segmentList.get(firstCrossSegmentIndex):null;
            Segment nextSegment = firstCrossSegmentIndex + crossSegmentCount - 1 < segmentList.size()?segmentList.get(firstCrossSegmentIndex + crossSegmentCount - 1):null;
            Segment mergeSegment = mergeSegment(targetSegment,preSegment,nextSegment);
            //remove cross segment and insert new merge segment
            for(int i=firstCrossSegmentIndex + crossSegmentCount - 1;i>=firstCrossSegmentIndex && i>=0;i--) {
                segmentList.remove(i);
            }
            segmentList.add(firstCrossSegmentIndex>=0?firstCrossSegmentIndex:0,mergeSegment);
        }else {
            // With no crossing, the target goes before the first segment that starts after it, or
            // at the end.
            int insertIndex = 0;
            while(insertIndex < segmentList.size() && segmentList.get(insertIndex).getStartTime() < targetSegment.getStartTime()) {
                insertIndex++;
            }
            segmentList.add(insertIndex,targetSegment);
        }
        return true;
    }

    private void lockRead() {
        this.mReadWriteLock.readLock().lock();
    }

    private void unlockRead() {
        this.mReadWriteLock.readLock().unlock();
    }

    private void lockWrite() {
        this.mReadWriteLock.writeLock().lock();
    }

    private void unlockWrite() {
        this.mReadWriteLock.writeLock().unlock();
    }


}
