/*
 * Static helpers over the ConfigManager key-value store and the ExpressionManager tab list. One
 * group keeps the downloaded expression config and the day of the last successful request as a
 * yyyyMMdd string, so callers can tell whether today's data is present. Every store access is
 * skipped when no KV provider is set. Two lookups scan the loaded tabs for an item by key: one in
 * "emoji" tabs, the other in all remaining tabs.
 */
package com.taobao.message.opensdk.expression.utils;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExpressionManagerUtil {

    /**
     * 返回格式化的当天时间
     * @return yyyyMMdd
     */
    public static String getCurDate(){
        // Uses the device's default locale and time zone, so "today" follows local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 表情数据是否有效
     * @return true 表示有效
     */
    public static boolean isCurLocalConfigAvailable(){
        // Returns false when no provider is set or nothing was saved. Only an exact match with
        // today's string counts, so the flag expires at local midnight.
        String date = null;
        if (ConfigManager.getInstance().getKvStoreProvider() != null){
            date = ConfigManager.getInstance().getKvStoreProvider().getStringKV("sp_key_local_config_avaliable");
        }
        if (TextUtils.isEmpty(date)) {
            return false;
        } else {
            if (TextUtils.equals(getCurDate(),date)){
                //今天已经请求过
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * 保存当前日期时间
     */
    public static void saveRequestTime(){
        // Writes today's string under the same key that isCurLocalConfigAvailable reads.
        if (ConfigManager.getInstance().getKvStoreProvider() != null){
            ConfigManager.getInstance().getKvStoreProvider().addStringKV("sp_key_local_config_avaliable",ExpressionManagerUtil.getCurDate());
        }
    }
    /**
     * 保存表情配置文件
     */
    public static void saveRemoteExpressionConfig(String config){
        if (ConfigManager.getInstance().getKvStoreProvider() != null){
            ConfigManager.getInstance().getKvStoreProvider().addStringKV("sp_key_remote_expression_config",config);
        }
    }

    /**
     * 获取保存在本地的服务器中表情配置数据
     */
    public static String getRemoteExpressionConfig(){
        // Returns null when no provider is set or nothing was stored.
        String config = null;
        if (ConfigManager.getInstance().getKvStoreProvider() != null){
            config = ConfigManager.getInstance().getKvStoreProvider().getStringKV("sp_key_remote_expression_config");
        }
        return config;
    }

    /**
     * 根据 emojiKey 获取 emoji图片
     * @param emojiKey
     * @return ExpressionInfo
     */
    public static ExpressionInfo getExpressionInfoForEmoji(String emojiKey){
        // Returns the first item in any "emoji" tab whose key equals emojiKey. Returns null when
        // no tabs are loaded or no key matches.
        List<ExpressionTab> expressionTabs = ExpressionManager.getInstance().getExpressionTabs();
        if (expressionTabs==null||expressionTabs.isEmpty()){
            return null;
        }
        for (int i=0;i<expressionTabs.size();i++){
            ExpressionTab expressionTab = expressionTabs.get(i);
            if (TextUtils.equals("emoji",expressionTab.getType())){
                for (int j=0;j<expressionTab.getList().size();j++){
                    // Each list element is cast to ExpressionInfo, so an element of any other type
                    // throws ClassCastException.
                    ExpressionInfo expressionInfo = (ExpressionInfo) expressionTab.getList().get(j);
                    if (expressionInfo.getKey().equals(emojiKey)){
                        return expressionInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据 stickerKey 获取 sticker图片对象
     * @param stickerKey
     * @return ExpressionInfo
     */
    public static ExpressionInfo getExpressionInfoForSticker(String stickerKey){
        // Unlike the emoji lookup, this scans every tab whose type is not "emoji" and never
        // returns null. A fresh empty ExpressionInfo comes back when tabs are missing or no key
        // matches.
        ExpressionInfo expressionInfo = new ExpressionInfo();
        List<ExpressionTab> expressionTabs = ExpressionManager.getInstance().getExpressionTabs();
        if (expressionTabs==null||expressionTabs.isEmpty()){
            return expressionInfo;
        }
        for (int i=0;i<expressionTabs.size();i++){
            ExpressionTab expressionTab = expressionTabs.get(i);
            if (!TextUtils.equals("emoji",expressionTab.getType())){
                for (int j=0;j<expressionTab.getList().size();j++){
                    expressionInfo = (ExpressionInfo) expressionTab.getList().get(j);
                    if (expressionInfo.getKey().equals(stickerKey)){
                        return expressionInfo;
                    }
                }
            }
        }
        return new ExpressionInfo();
    }
}
