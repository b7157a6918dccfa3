/*
 * Holds a server response listing live-stream records as plain public fields, shaped for JSON
 * mapping and Serializable so that it can be passed between components. Each Model describes one
 * stream with its room status, counts and an array of stream entries, whose first item
 * LivestreamActivity reads for play URLs and status. Model converts its start and end time strings
 * to Date on first request and caches the result.
 */
package com.global.seller.center.livestream;

import app.base.core.sdk.kit.common.util.DateUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public class LivestreamInfo implements Serializable {

    public Model[] model;

    public ResultCode resultCode;

    public int totalCount;

    public static class Model implements Serializable{

        public String endTime;

        /**
         * Cache filled by getEndTime on its first call; being non-transient, it is serialized
         * along with the other fields once set.
         */
        private Date endTimeDate;

        public long userId;

        public boolean keepAlive;

        public int roomType;

        public String intro;

        public String rotation;

        public String gmtModifyTime;

        public StreamInfoList[] streamInfoList;

        public long liveId;

        /**
         * Initial watcher count, shown before any live count updates arrive.
         */
        public int onlineCount;

        public int channelId;

        public CoverUrlMap coverUrlMap;

        public int praiseCount;

        public String bizCode;

        public String gmtCreateTime;

        /**
         * Compared with Online to decide whether chat messages may be sent.
         */
        public String roomStatus;

        public int totalViewCount;

        public Features features;

        /**
         * Used as the anchor avatar URL.
         */
        public String haedPic;

        public String userNick;

        public String replayUrl;

        public String title;

        public String location;

        public int totalJoinCount;

        public String appointmentTime;

        public String uuid;

        public String sysTags;

        public String startTime;

        private Date startTimeDate;

        /**
         * Parses endTime first as epoch milliseconds, then as formatted text in GMT+8; if both
         * fail the current time is cached, so later calls never retry.
         */
        public Date getEndTime() {
            if (endTimeDate == null) {
                try {
                    long l = Long.parseLong(endTime);
                    endTimeDate = new Date(l);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        DateFormat simpleDateFormat = DateUtils.createDateFormat("yyyyy-MM-dd HH:mm:ss");;
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        endTimeDate =  simpleDateFormat.parse(endTime);
                    } catch (ParseException | RuntimeException e1) {
                        // This fallback makes a bad value read as the moment of the first call.
                        endTimeDate = new Date();
                        e1.printStackTrace();
                    }
                }
            }
            return endTimeDate;
        }

        /**
         * Follows the same lookup as getEndTime, except that a failed numeric parse is not logged.
         */
        public Date getStartTime() {
            if (startTimeDate == null) {
                try {
                    long l = Long.parseLong(startTime);
                    startTimeDate = new Date(l);
                } catch (Exception e) {
                    try {
                        DateFormat simpleDateFormat = DateUtils.createDateFormat("yyyyy-MM-dd HH:mm:ss");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        startTimeDate = simpleDateFormat.parse(startTime);
                    } catch (ParseException | RuntimeException e1) {
                        startTimeDate = new Date();
                        e1.printStackTrace();
                    }
                }
            }
            return startTimeDate;
        }
    }

    public static class CoverUrlMap implements Serializable {
        public String RATIO_16_9;
        public String RATIO_1_1;
    }

    /**
     * One playable stream entry; LivestreamActivity reads only the first one, for liveUrl,
     * playbackUrl and status.
     */
    public static class StreamInfoList implements Serializable {

        public String playbackUrl;

        public String liveUrlHls;

        public String inputStreamUrl;

        public String liveUrl;

        public String liveUUID;

        public ExtendProps extendProps;

        public String rotation;

        public int inputCodeLevel;

        public String status;
    }

    public static class ExtendProps implements Serializable {
    }

    public static class Features implements Serializable {
        public String app;

        public String supportAnchors;

        public String keepAlive;

        public String node;

        public String appName;

        public String ip;

        public String appointmentTime;
    }

    public static class ResultCode implements Serializable {
        public int errorCode;

        public String info;
    }
}
