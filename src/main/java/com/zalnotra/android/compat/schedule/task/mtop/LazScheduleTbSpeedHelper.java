/*
 * Writes a JSON flag map for tsEnable and preUland under taobao_speed_biz_map in the private
 * taobao_speed SharedPreferences; init sets both flags true and clear sets both false. Each call
 * overwrites the whole value, writes are skipped when LazScheduleManager has no application, and
 * any failure is swallowed, so callers get no sign that a write failed.
 */
package com.zalnotra.android.compat.schedule.task.mtop;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.android.compat.schedule.LazScheduleManager;
import com.zalnotra.android.feedgenerator.base.utils.SPUtils;

public class LazScheduleTbSpeedHelper {

    public static void init(){
        putString("taobao_speed_biz_map","{\"tsEnable\":true,\"preUland\":true}");
    }

    public static void clear(){
        putString("taobao_speed_biz_map","{\"tsEnable\":false,\"preUland\":false}");
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("taobao_speed", Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        if (LazScheduleManager.getApplication() != null) {
            try {
                SharedPreferences.Editor editor = getSharedPreferences(LazScheduleManager.getApplication()).edit();
                editor.putString(key, value);
                SPUtils.commit(editor);
            } catch (Throwable e) {
            }
        }
    }
    
}
