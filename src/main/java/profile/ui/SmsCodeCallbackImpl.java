/*
 * Default SmsCodeCallback that ties each send, verify and check stage to the activity's loading
 * indicator. The in-progress callbacks show it and the finishing callbacks hide it, with a toast
 * on send success, and on send failure when a message is given. Every method does nothing when
 * activity is null.
 */
package profile.ui;

import android.text.TextUtils;

import com.sc.lazada.me.profile.LazProfileBaseActivity;
import com.sc.lazada.me.profile.widget.SmsCodeCallback;
import com.shop.sellercenter.R;

import app.toast.ToastUtils2;

/**
 * 短信验证码回调实现
 * SmsCodeCallback的默认实现，处理发送和验证短信验证码的各种状态
 */
public class SmsCodeCallbackImpl implements SmsCodeCallback {

    public LazProfileBaseActivity activity;

    /**
     * 构造函数
     *
     * @param activity 基础Activity实例
     */
    public SmsCodeCallbackImpl(LazProfileBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 发送请求前需要的账号
     * @return 空字符串
     */
    @Override
    public String beforeSendRequireAccount() {
        // Always returns an empty string.
        return "";
    }

    /**
     * 发送验证码请求中
     * 显示加载动画
     */
    @Override
    public void onSending() {
        if (activity != null) {
            activity.showLazLoading();
        }
    }

    /**
     * 发送验证码成功
     * 隐藏加载动画并显示成功提示
     */
    @Override
    public void onSendSmsSuccess() {
        if (activity != null) {
            activity.hideLazLoading();
            ToastUtils2.showLongToastText(activity, activity.getResources().getString(
                    R.string.laz_profile_send_code_success));
        }
    }

    /**
     * 发送验证码失败
     * 隐藏加载动画，如果有错误消息则显示
     * @param code 错误码
     * @param msg 错误消息
     */
    @Override
    public void onSendSmsFailed(String code, String msg) {
        if (activity != null) {
            activity.hideLazLoading();
            // A null or empty message hides the loading indicator without showing a toast.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils2.showLongToastText(activity, msg);
            }
        }
    }

    /**
     * 验证中
     * 显示加载动画
     */
    @Override
    public void onVerifying() {
        if (activity != null) {
            activity.showLazLoading();
        }
    }

    /**
     * 验证失败
     * 隐藏加载动画
     * @param code 错误码
     * @param msg 错误消息
     */
    @Override
    public void onVerifyFailed(String code, String msg) {
        // 不处理错误信息
        if (activity != null) {
            activity.hideLazLoading();
        }
    }

    /**
     * 验证成功
     * 隐藏加载动画
     * @param token 验证token
     */
    @Override
    public void onVerifySuccess(String token) {
        // As with a verify failure, success only hides the loading indicator; the token is not
        // used here.
        if (activity != null) {
            activity.hideLazLoading();
        }
    }

    /**
     * 检查中
     * 显示加载动画
     */
    @Override
    public void onChecking() {
        if (activity != null) {
            activity.showLazLoading();
        }
    }
}
