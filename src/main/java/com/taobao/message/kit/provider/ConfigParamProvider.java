package com.taobao.message.kit.provider;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Map;

/**
 * 配置参数
 */
public interface ConfigParamProvider {

  /**
   * 所有参数
   *
   * @return
   */
  Map<String, String> getConfigParams();

  /**
   * dialog
   *
   * @param context
   * @return
   */
  ProgressDialog getProgressDialog(Context context);

  /**
   * 买家country flag
   *
   * @param countryCode
   * @return
   */
  int getBuyerCountryFlag(String countryCode);
}
