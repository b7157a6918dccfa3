package com.sc.lazada.addproduct.util;

import com.sc.lazada.addproduct.bean.MultiLangValueBean;

import java.util.List;

/**
 * Hears the product title translated into the seller's other languages.
 */
public interface MultiLangTranslateListener {

    void translateResult(boolean success, List<MultiLangValueBean> languageList);
}
