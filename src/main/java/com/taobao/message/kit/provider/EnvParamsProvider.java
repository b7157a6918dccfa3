package com.taobao.message.kit.provider;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 系统环境(debug tag env)
 */
public interface EnvParamsProvider {
    /**
     * 获取应用appKey
     *
     * @return
     */
    String getAppKey();

    /**
     * ttid
     *
     * @return
     */
    String getTTID();

    /**
     * biztype for auth
     *
     * @return
     */
    @NonNull
    String getAusBizType();

    /**
     * get user accesstoken
     *
     * @return
     */
    String getMtopAccessToken();

    /**
     * debug app tag
     *
     * @return
     */
    boolean isDebug();

    /**
     * mtop请求参数
     * @return
     */
    Map<String, String> getRemoteApis();

    /**
     * 是否后台
     *
     * @return
     */
    boolean isAppBackGround();

    /**
     * mtop accesskey
     *
     * @return
     */
    String getMtopAccessKey();


    /**
     * sdk请求参数
     * @return
     */
   Map<String, String> getBusinessParams();

    /**
     * 返回当前appcontext
     * @return
     */
   Application getApplication();


    /**
     * 设置appcontext
     *
     * @param application
     */
   void setApplication(Application application);

    /**
     * true 表示卖家 false 表示买家
     *
     * @return
     */
    boolean isSeller();

    /**
     * 返回namespace
     * @return
     */
    @NonNull int getNamespace(String prefix);


    /**
     * countryCode
     * @return
     */
    String getCountry();

    /**
     * debugger connected
     * @return
     */
    boolean isDebuggerConnected();

    /**
     * 加密
     *
     * @return
     */
    String encrypt(String source);

    /**
     * 解密
     *
     * @param source
     * @return
     */
    String decrypt(String source);

    /**
     * 业务码
     *
     * @return
     */
    long getBizCode();

    /**
     * 分页拉消息，每次拉的上限
     */
    int pageSize();

    /**
     * 向客户端获取UTDID的唯一标识
     * @return utdid
     */
    String getUtdid();

    /**
     * 本地设备依赖
     * @return
     */
    Context getLocalContext();
}
