/*
 * Full detail of one challenge: its tasks, each with action buttons, its reward, a status string
 * and a progress value. getStatus turns the status string into a ChallengeStatus through
 * obtainStatus, so an empty or unknown string reads as OPEN. Each nested class is Serializable, so
 * the whole tree can be serialized together.
 */
package com.global.seller.center.home.nsmd.dto;

import java.io.Serializable;
import java.util.List;

public class ChallengeDetailData implements Serializable {
    public String challengeId;
    public String title;
    public String logo;
    public String description;
    public List<ChallengeTask> tasks;
    public ChallengeItemData.ChallengeRewardData rewardDTO;
    public String status;
    /**
     * Stays at -1.0 unless a value is assigned, so an unset progress can be told apart from 0.
     */
    public double progress = -1.0d;

    public ChallengeStatus getStatus() {
        return ChallengeStatus.obtainStatus(status);
    }

    public static class ChallengeTask implements Serializable {
        public String id;
        public String status;
        public String label;
        public String description;
        public String videoUrl;
        public String courseUrl;
        public List<ChallengeTaskAction> actions;
    }

    public static class ChallengeTaskAction implements Serializable {
        /**
         * These constants are the values compared against the type field.
         */
        public final static String TYPE_ACTION_BT = "primary";
        public final static String TYPE_READ_MORE = "secondary";

        public String type;
        public String text;
        public String originalText;
        /**
         * disabled and finishFlag are kept as strings, not booleans.
         */
        public String disabled;
        public String href;
        public String finishFlag;
        // 请求参数
        public ChallengeSubRequest request;
    }

    /**
     * Endpoint URL plus the data to send with it, which names the task, the challenge and the
     * challenge type.
     */
    public static class ChallengeSubRequest implements Serializable {
        public String url;
        public ChallengeSubRequestData data;
    }

    public static class ChallengeSubRequestData implements Serializable {
        public String taskId;
        public String challengeId;
        public String challengeType;
    }

    public static class TaskProgress implements Serializable {
        public String name;
        public String current;
        public String total;
    }
}
