/*
 * Decides whether each alarm is dropped or kept. An alarm is dropped when the config switch is
 * off, when its arguments are empty, or when its bizType/clientCode key is on a config blacklist.
 * It is also dropped once its bizType has passed a per-type count cap read from config. The counts
 * live in this singleton's private map and only ever grow, so a cap holds for the life of the
 * instance.
 */
package com.zalnotra.android.alarm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.alarm.entity.LazAppAlarmKey;

import java.util.HashMap;
import java.util.Map;

public class LazAppAlarmBlackController extends LazAppAlarmAbsController{

    private static volatile LazAppAlarmBlackController mBlackControlle;
    /**
     * Parsed once, on the first successful read, and then kept. Later changes to biz_sample are
     * not seen while this is set.
     */
    private static JSONObject globalSample;
    private Map<String,Integer> bizSampleMap = new HashMap<>();
    private LazAppAlarmBlackController(){
    }
    public static LazAppAlarmBlackController getInstance(){
        if(mBlackControlle==null){
            synchronized (LazAppAlarmBlackController.class){
                if(mBlackControlle==null){
                    mBlackControlle = new LazAppAlarmBlackController();
                }
            }
        }

        return mBlackControlle;
    }

    /**
     * 获取业务采样率配置
     */
    private int getSampleConfig(String bizType) {
        try {
            if(TextUtils.isEmpty(bizType)){
                return -1;
            }
            if(globalSample==null ){
                String bizSample = getConfig("lazada_alarm_config","biz_sample","");
                if(!TextUtils.isEmpty(bizSample)){
                    try {
                        globalSample = JSON.parseObject(bizSample);
                    }catch (Exception e){

                    }
                }
            }
            // A per-type value from biz_sample wins; otherwise global_sample is used, defaulting
            // to "-1". Example: biz_sample {"pay":"50"} gives 50 for "pay". A non-numeric value
            // throws, and the method returns -1.
            String sample = "";
            if(globalSample!=null && globalSample.containsKey(bizType)){
                sample = globalSample.getString(bizType);
            }
            if(TextUtils.isEmpty(sample)){
                sample = getConfig("lazada_alarm_config","global_sample","-1");
            }
            return  Integer.parseInt(sample);
        }catch (Exception e){
            e.printStackTrace();
        }

        return -1;
    }

    public boolean getMainSwitch() {
        try {
            String mainsSwitch = getConfig("lazada_alarm_config","switch","1");
            // Only the exact value "1" enables alarms. The default "1" keeps them on when the key
            // is absent.
            if("1".equals(mainsSwitch)){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /***
     * 指定规则的点位黑名单
     * @param bizType 业务线类型
     * @param clientCode 业务 code
     * @return 是否命中黑名单
     */
    public boolean isMatchBlackListMonitorDot(String bizType,String clientCode){
        try {

            // Returning true means the alarm is dropped. This covers empty arguments, the switch
            // being off and, below, a key on the blacklist.
            if(TextUtils.isEmpty(bizType) || TextUtils.isEmpty(clientCode)){
                return true;
            }

            boolean mainSwitch = getMainSwitch();
            if(!mainSwitch){
                return  true;
            }
            String bizDotBlackList = getConfig("lazada_alarm_config","bizDotBlackList","");
            if(!TextUtils.isEmpty(bizDotBlackList)){
                String[] bizDotListArr = bizDotBlackList.split(",");
                // The key is compared case-insensitively against each trimmed comma-separated
                // entry.
                String key = LazAppAlarmKey.getKey(bizType, clientCode);
                return isInRange(key,bizDotListArr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }


    /***
     * 监控采样
     * @param bizType 业务线类型
     * @return 是否需要上报
     */
    public synchronized boolean sample(String bizType){
        try {
            if(TextUtils.isEmpty(bizType)){
                return false;
            }
            int configSample = getSampleConfig(bizType);
            // A sample below 1 (unset, zero, negative or unparsable) means no cap.
            if(configSample<1){
                return true;
            }
            // The first call stores 0. With cap 3, calls storing 0, 1, 2 and 3 pass, and the fifth
            // stores 4 and is rejected, so cap+1 alarms get through. The method is synchronized,
            // so concurrent updates to the map are serialized.
            int count = 0;
            if(bizSampleMap.containsKey(bizType)){
                count = bizSampleMap.get(bizType) + 1;
            }
            bizSampleMap.put(bizType,count);
            if(count>configSample){
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

}
