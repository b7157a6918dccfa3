/*
 * Callbacks through which the presenter delivers a challenge load's failure or its resulting list.
 */
package com.global.seller.center.home.nsmd;

import com.global.seller.center.home.nsmd.dto.ChallengeItemData;

import java.util.List;

public interface IChallengeView {

    void showException(String message);

    void updataChallengeList(List<ChallengeItemData> allList);
}
