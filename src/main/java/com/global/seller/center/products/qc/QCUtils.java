package com.global.seller.center.products.qc;

import com.taobao.orange.OrangeConfig;

import java.util.List;

/**
 * Helpers the QC screens share: the text of a list shown one item a line, and the address the
 * price-scam notice opens (read from the products' remote config, empty when none is set).
 */
public class QCUtils {

    public static String formatList(List<String> items) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String getNoticeUrl() {
        return OrangeConfig.getInstance().getConfig("product_global_config", "qc_price_scam_notice_url", "");
    }
}
