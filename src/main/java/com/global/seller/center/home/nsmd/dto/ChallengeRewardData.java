/*
 * Quota summary for each of three reward kinds: boost, package discount and free shipping. Each
 * one holds total, used and expired quota, a lock flag, a unit and a reward-type string.
 */
package com.global.seller.center.home.nsmd.dto;

import java.io.Serializable;

public class ChallengeRewardData implements Serializable {
     public ChallengeRewardItemData boost;
     public ChallengeRewardItemData packageDiscount;
     public ChallengeRewardItemData freeshipping;

    public static class ChallengeRewardItemData implements Serializable {
        // 总的quota
        public int quota;
        // 使用了的quota
        public int usedQuota;
        // 是否锁定
        public boolean lock;
        // 过期的quota
        public int expiredQuota;
        // 单位
        public String unit;
        // 奖励类型
        public String rewardType;

        /**
         * Matches the string without regard to case; a null, empty or unknown rewardType gives
         * null.
         */
        public ChallengeRewardType getType() {
            return ChallengeRewardType.getRewardType(rewardType);
        }
    }

}
