/*
 * Callback receiving a challenge list, or null plus an error message on failure.
 */
package com.global.seller.center.home.nsmd.model;

import com.global.seller.center.home.nsmd.dto.ChallengeItemData;

import java.util.List;

public interface ChallengeDataListener {
    void obtainData(boolean isSuccess, List<ChallengeItemData> dataList, String errorMsg);

}
