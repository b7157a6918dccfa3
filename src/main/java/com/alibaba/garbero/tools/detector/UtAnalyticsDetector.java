/*
 * Uses the presence of a public UTTeamWork.startExpoTrack(Activity) method as a version probe. If
 * found, the result is SUCCESS; NoSuchMethodException gives FAIL_OLD; any other Throwable, such as
 * the class failing to load, gives FAIL_EMPTY.
 */
package com.alibaba.garbero.tools.detector;

import android.app.Activity;
import android.content.Context;

import com.ut.mini.internal.UTTeamWork;

// 无线保镖
public class UtAnalyticsDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            // getMethod finds only public methods, including inherited ones, with exactly this
            // parameter type.
            UTTeamWork.class.getMethod("startExpoTrack", Activity.class);
            result.code = "SUCCESS";
        } catch (NoSuchMethodException e) {
            result.code = "FAIL_OLD";
            result.message = "无线保镖版本过旧";
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "无线保镖未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ut-analtics";
        result.type = Type.CORESDK;
        return result;
    }
}
