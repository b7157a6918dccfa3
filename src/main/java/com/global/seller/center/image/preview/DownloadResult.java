/*
 * Pairs a numeric download result code with a message. Unless setMsg supplies one, getMsg reads
 * the message from a static table of localized strings indexed by the code. The downloader raises
 * codes 3 (url or path empty), 4 (connect failure), 5 (file save failure) and 6 (other failure).
 */
package com.global.seller.center.image.preview;

import com.shop.sellercenter.R;

import java.io.Serializable;

import app.context.AppContext2;

/**
 * download result info
 */
public final class DownloadResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;
    /**
     * Built once when the class loads, so the application context must exist by then and later
     * locale changes are not picked up. Being static, the table is not part of the serialized
     * form; only code and msg are.
     */
    private static final String [] msgs = {
            AppContext2.getContext().getString(R.string.lazada_download_error_download_hub_not_inited),
            AppContext2.getContext().getString(R.string.lazada_download_error_task_exsits),
            AppContext2.getContext().getString(R.string.lazada_download_error_task_is_null),
            AppContext2.getContext().getString(R.string.lazada_download_error_url_or_path_is_null),
            AppContext2.getContext().getString(R.string.lazada_download_error_connect_error),
            AppContext2.getContext().getString(R.string.lazada_download_error_save_file_error),
            AppContext2.getContext().getString(R.string.lazada_download_error_unknow_error),
            AppContext2.getContext().getString(R.string.lazada_download_suc_opt),
            AppContext2.getContext().getString(R.string.lazada_download_error_param_is_null),
            AppContext2.getContext().getString(R.string.lazada_download_error_task_is_downloaded),
            AppContext2.getContext().getString(R.string.lazada_download_error_net_work_disconnected),
            AppContext2.getContext().getString(R.string.lazada_download_error_sdcard_not_exist),
        };

    public DownloadResult(int code) {
        this.code = code;
    }

    /**
     * @return the code
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        // A code outside 0 to 11 with no message set throws ArrayIndexOutOfBoundsException.
        return msg == null ? msgs[code] : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
