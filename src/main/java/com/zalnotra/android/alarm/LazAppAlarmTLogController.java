/*
 * Uploads local log files as feedback from devices whose utdid is on a config list. vipTlogProcess
 * checks the tlog switch, then the device list, then the time since the last upload, and only then
 * starts the upload with callbacks that do nothing. The time check limits uploads to one per 900
 * seconds, using a static timestamp shared within the process.
 */
package com.zalnotra.android.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.LogFileUploadManager;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class LazAppAlarmTLogController extends LazAppAlarmAbsController{

    private static volatile LazAppAlarmTLogController mTlogController;

    /**
     * Epoch seconds when the last upload was attempted. It starts at 0, so the first eligible call
     * passes the time check.
     */
    private static long lastTime = 0L;
    private LazAppAlarmTLogController(){
    }
    public static LazAppAlarmTLogController getInstance(){
        if(mTlogController ==null){
            synchronized (LazAppAlarmBlackController.class){
                if(mTlogController ==null){
                    mTlogController = new LazAppAlarmTLogController();
                }
            }
        }
        return mTlogController;
    }

    public static boolean isTLogSwitchOn() {
        try {
            String tlogSwitch = getConfig("lazada_alarm_config", "tlog", "0");
            // Only the exact value "1" enables uploads. The default "0" keeps them off when the
            // key is absent.
            if ("1".equals(tlogSwitch)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMatchTlogWhiteList(){
        try {
            String tlogWhiteList = LazAppAlarmAbsController.getConfig("lazada_alarm_config","tlogWhiteList","");
            if(TextUtils.isEmpty(tlogWhiteList)){
                return false;
            }
            String[] tlogList = tlogWhiteList.split(",");
            if(LazGlobal.sApplication==null){
                return false;
            }
            String utdid =null;
            try {
                // If reading the utdid fails, the method returns false. A null utdid never matches
                // because equalsIgnoreCase(null, item) is false for any non-null item.
                utdid = UTDevice.getUtdid(LazGlobal.sApplication);
            }catch (Exception e){
                return false;
            }

            return isInRange(utdid,tlogList);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public void vipTlogProcess(){
        try {
            boolean isTrue = isTLogSwitchOn();
            if(!isTrue){
                return;
            }
            boolean TlogWhiteList = isMatchTlogWhiteList();
            if(!TlogWhiteList){
                return;
            }

            long currentTime = System.currentTimeMillis() / 1000;
            // (1440 / 96) * 60 = 15 * 60 = 900 seconds. Example: lastTime 1000 and now 1800 gives
            // 800 < 900, so the method returns.
            if (currentTime - lastTime < (1440 / 96) * 60) {
                return;
            }

            // Updated before the context check, so a null context still starts the 900-second
            // wait.
            lastTime = currentTime;
            Context context = TLogInitializer.getInstance().getContext();
            if (context != null) {
                LogFileUploadManager upload = new LogFileUploadManager(context);
                Map<String, String> map = new HashMap<>();
                map.put("title", "ShopApp监控预警");
                map.put("content", "ShopApp监控预警");
                map.put("feedbackID", "LazadaAppAlarm");
                // Both callbacks are empty, so the upload result is not observed here.
                upload.uploadWithFilePrefix("FEEDBACK", "lazada_appalarm_feedback", map, new FileUploadListener() {
                    @Override
                    public void onSucessed(String s, String s1) {
                    }

                    @Override
                    public void onError(String s, String s1, String s2) {
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
