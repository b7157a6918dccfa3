/*
 * Entry for one challenge: id, title, logo URL or resource ids, type, status string, progress and
 * reward, plus UI fields such as a congratulation flag, a click listener and a load-more flag.
 * Status moves between string and enum through getStatus and setStatusByEnum. The nested reward
 * class does the same for its type with ChallengeRewardType.
 */
package com.global.seller.center.home.nsmd.dto;

import android.view.View;

import java.io.Serializable;
import java.util.List;

public class ChallengeItemData implements Serializable {
    // 挑战id
    public String id;
    // 挑战标题
    public String title;
    // 挑战对应的logo Url
    public String logo;
    // 挑战对应的logo Res
    public List<Integer> logoRes;
    // 挑战描述
    public String description;
    // 挑战的类型
    public String type;
    // 挑战的场景类型
    public String scenarioType;
    public String challengeTag;
    // 挑战状态
    public String status;
    // 挑战进行中，挑战进度值
    public String current;
    // 挑战的总值
    public String total;
    // 挑战进度的百分比值
    public double progress = -1;
    // 挑战完成之后的奖励信息
    public ChallengeRewardData rewardVO;
    // 挑战的操作按钮
    public String action;
    // 是否有恭喜
    public boolean isCongratulation;
    // 恭喜文案按钮点击
    public View.OnClickListener congratulationClickListener;
    // 是否需要加载更多
    public boolean isLoadMore;
    public String isTaskOrder;
    /**
     * Empty or unrecognised strings map to OPEN. "unfinished" and "ongoing" also map to OPEN,
     * because obtainStatus does not check them.
     */
    public ChallengeStatus getStatus() {
        return ChallengeStatus.obtainStatus(status);
    }

    /**
     * A null argument leaves status unchanged. Because the enum's des is stored, TAKEN round-trips
     * to TAKEN, but setting ONGOING and then reading getStatus gives OPEN.
     */
    public void setStatusByEnum(ChallengeStatus status) {
        if (status == null) {
            return;
        }
        this.status = status.des;
    }

    /**
     * 任务的奖励数据
     */
    public static class ChallengeRewardData implements Serializable {
        // 奖励类型
        public String type;
        // 奖励标题
        public String title;
        // 奖励对应的文案
        public String content;
        // 奖励对应的奖励值
        public String rewardValue;
        // 奖励对应的奖励单位
        public String unit;
        public String rewardBonus;
        // 奖励对应的状态
        public String status;
        // 奖励对应的倒计时
        public String rewardCountdown;
        // 奖励对应的过期时间
        public String expiredTime;
        // 是否已经读取过了
        public boolean read;
        /**
         * Returns null for an empty or unknown type, so callers must check for null.
         */
        public ChallengeRewardType getType() {
            return ChallengeRewardType.getRewardType(type);
        }
        /**
         * A null argument leaves the type string unchanged.
         */
        public void setTypeByEnum(ChallengeRewardType type) {
            if (type == null) {
                return;
            }
            this.type = type.des;
        }
    }
}
