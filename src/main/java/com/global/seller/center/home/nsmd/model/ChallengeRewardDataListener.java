/*
 * Callback for reward results; autoApply passes null data even on success.
 */
package com.global.seller.center.home.nsmd.model;

import com.global.seller.center.home.nsmd.dto.ChallengeRewardData;

public interface ChallengeRewardDataListener {
    void obtainReward(boolean isSuccess, ChallengeRewardData data, String errorMsg);
}
