/*
 * Pairs an integer result code with a user-facing message. The code constants index the msgs
 * array, whose localized strings are read from app resources when the class is first loaded, so
 * AppContext2 must already have a context at that point. getMsg returns a message set through
 * setMsg when there is one, and otherwise the resource string for the code.
 */
package com.global.seller.center.foundation.platform.upgrade;

import com.shop.sellercenter.R;

import java.io.Serializable;

import app.context.AppContext2;

public final class DownloadResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int ERROR_DOWNLOADHUB_NO_BIND = 0;
    public static final int ERROR_TASK_EXSITS = 1;
    public static final int ERROR_TASK_IS_NULL = 2;
    public static final int ERROR_URL_OR_PATH_IS_NULL = 3;
    public static final int ERROR_URL_OR_PATH_IS_ERROR = 4;
    public static final int ERROR_PHONE_SAVE_FILE_ERROR = 5;
    public static final int ERROR_UNKNOW_ERROR = 6;
    public static final int SUC_OPT = 7;
    public static final int ERROR_PARAM_IS_NULL = 8;
    public static final int ERROR_TASK_IS_DOWNLOADED = 9;
    public static final int ERROR_NET_WORK_DISCONNECTED = 10;
    public static final int ERROR_SD_CARD_NO_EXIST = 11;

    /**
     * The order must match the code constants: code 0 is at index 0 and so on up to code 11 at
     * index 11, twelve entries in all. Adding a code needs a string at the matching position.
     */
    private static final String[] msgs = {AppContext2.getContext().getString(R.string.lazada_download_error_download_hub_not_inited),//"DownloadHub没有初始化
            AppContext2.getContext().getString(R.string.lazada_download_error_task_exsits), //"任务已经存在",
            AppContext2.getContext().getString(R.string.lazada_download_error_task_is_null),//"任务task为空",
            AppContext2.getContext().getString(R.string.lazada_download_error_url_or_path_is_null),//"url或文件path为空",
            AppContext2.getContext().getString(R.string.lazada_download_error_connect_error),// "url连接出错",
            AppContext2.getContext().getString(R.string.lazada_download_error_save_file_error),//"保存文件错误",
            AppContext2.getContext().getString(R.string.lazada_download_error_unknow_error),//"未知错误",
            AppContext2.getContext().getString(R.string.lazada_download_suc_opt),//"成功!",
            AppContext2.getContext().getString(R.string.lazada_download_error_param_is_null),//"参数为空",
            AppContext2.getContext().getString(R.string.lazada_download_error_task_is_downloaded),//"任务已下载",
            AppContext2.getContext().getString(R.string.lazada_download_error_net_work_disconnected),//网络未连接
            AppContext2.getContext().getString(R.string.lazada_download_error_sdcard_not_exist),};//sdcard不存在


    /**
     * The code is not range checked. With no msg set, getMsg for a code outside 0 to 11 throws
     * ArrayIndexOutOfBoundsException.
     */
    private int code;
    private String msg;

    /**
     * get code
     *
     * @return
     */
    public int getCode() {
        return code;
    }

    /**
     * get msg
     *
     * @return
     */
    public String getMsg() {
        String ret = msg;
        if (ret == null) {
            ret = msgs[code];
        }
        return ret;
    }

    /**
     * set Msg
     *
     * @param msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DownloadResult(int code) {
        this.code = code;
    }
}
