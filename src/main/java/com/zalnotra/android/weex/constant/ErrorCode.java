package com.zalnotra.android.weex.constant;

public interface ErrorCode {

  /**
   * no error
   */
  int STATE_SUCESSFULLY = 0;
  /**
   * deep link
   */
  int STATE_DEEP_LINK = -1;
  /**
   * original url is null
   */
  int STATE_NULL_ORIGINAL_URL = -2;
  /**
   * original url is null before decode
   */
  int STATE_NULL_ORIGINAL_URL_DECODE_ERROR = -3;
  /**
   * weex url is null after get used
   */
  int STATE_NULL_WEEX_URL = -4;

}
