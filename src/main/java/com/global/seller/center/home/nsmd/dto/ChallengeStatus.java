/*
 * Challenge states, each carrying its lowercase string form in des. obtainStatus parses strings
 * back to constants and falls back to OPEN.
 */
package com.global.seller.center.home.nsmd.dto;

import android.text.TextUtils;

import java.util.Locale;

public enum ChallengeStatus {

    UNFINISHED("unfinished"),
    ONGOING("ongoing"),
    // 未参与
    OPEN("open"),
    // 未完成
    TAKEN("taken"),
    // 已完成
    FINISHED("finished"),
    // 失败了
    FAILED("failed"),
    // 已过期
    EXPIRED("expired");

    /**
     * 描述，对应接口返回对应值
     */
    public String des;

    ChallengeStatus(String des) {
        this.des = des;
    }

    /**
     * Null or empty input gives OPEN. Input is lowercased with Locale.ROOT so that locale case
     * rules cannot change the match, and "FINISHED" therefore gives FINISHED. Only OPEN, TAKEN,
     * FINISHED, FAILED and EXPIRED are checked, so "unfinished", "ongoing" and any unknown string
     * also give OPEN.
     */
    public static ChallengeStatus obtainStatus(String des) {
        if (TextUtils.isEmpty(des)) {
            return OPEN;
        }
        des = des.toLowerCase(Locale.ROOT);
        if (des.equals(ChallengeStatus.OPEN.des)) {
            return ChallengeStatus.OPEN;
        } else if (des.equals(ChallengeStatus.TAKEN.des)) {
            return ChallengeStatus.TAKEN;
        } else if (des.equals(ChallengeStatus.FINISHED.des)) {
            return ChallengeStatus.FINISHED;
        } else if (des.equals(ChallengeStatus.FAILED.des)) {
            return ChallengeStatus.FAILED;
        } else if (des.equals(ChallengeStatus.EXPIRED.des)) {
            return ChallengeStatus.EXPIRED;
        }
        return OPEN;
    }
}
