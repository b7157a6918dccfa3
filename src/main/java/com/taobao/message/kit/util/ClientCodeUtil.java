/*
 * Builds client codes shaped as businessType_userId_NNNNN, where the suffix comes from a lazily
 * created shared Random.
 */
package com.taobao.message.kit.util;

import android.text.TextUtils;

import java.util.Random;

public class ClientCodeUtil {

    private static Random mRandom;

    /**
     * 随机生成一个五位数
     *
     * @return 生成范围为 10000~99999
     */
    public static long get3RandomIndex() {
        return 10000 + getRandomInstance().nextInt(90000);
    }

    /**
     * 获取随机数对象
     */
    public static Random getRandomInstance() {
        if (mRandom == null)
            mRandom = new Random();

        return mRandom;
    }

    public static String createClientCode(String businessType, long userId) {
        // An empty business type or a zero user id yields null instead of a code.
        if (TextUtils.isEmpty(businessType) || userId == 0) {
            return null;
        }
        return businessType + "_" + userId + "_" + get3RandomIndex();
    }
}
