/*
 * Holds the titles, codes, logo style, guide tip and button settings an error page shows; all
 * fields are public and set directly, and the button action is one of three enum values.
 */
package com.alibaba.garbero.kit.api.model;

/**
 * 错误页面model
 */
public class ErrorInfo {
    public String errorTitle;      //错误页标题
    public String subTitle;        //错误详情
    public String guideTip;        //提示文案
    public String guideTipUrl;     //提示链接
    public String errorCode;       //错误码
    public String errorMsg;        //错误信息
    public String errorLogo;       //错误页logo样式
    public String buttonText;      //按钮的标题
    public String buttonType;      //按钮的类型
    public String buttonUrl;       //按钮的下一跳地址
    public buttonActionType buttonAction; //按钮的动作，比如重新刷新
    public ErrorInfo()    {

    }
    /**
     * Fills only title, subtitle, code, message and logo; the guide tip, button fields and button
     * action stay null.
     */
    public ErrorInfo(String errorTitle, String subTitle,String errCode, String errorMsg,String logoStyle)    {
        this.errorTitle = errorTitle;
        this.subTitle = subTitle;
        this.errorCode = errCode;
        this.errorMsg = errorMsg;
        this.errorLogo = logoStyle;

    }
    /**
     * mAction holds the action name in lowercase, matching the constant's own name, e.g. refresh
     * gives "refresh".
     */
    public enum buttonActionType    {
        refresh("refresh"),
        back("back"),
        update("update");

        public String mAction;
        buttonActionType(String action)    {
            this.mAction = action;
        }
        public String getAction()   {
            return mAction;
        }
    }
}
