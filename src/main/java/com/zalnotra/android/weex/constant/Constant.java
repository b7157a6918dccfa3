/*
 * Collects the string keys, values and formats shared by the navigation helpers and page code;
 * extending ErrorCode puts the state codes in the same namespace, so one reference reaches both
 * sets.
 */
package com.zalnotra.android.weex.constant;

import com.taobao.weex.WXSDKInstance;

public interface Constant extends ErrorCode{

  String HTTP = "http";
  String HTTPS = "https";

  String URL = "url";
  String BUNDLE_URL = "bundleUrl";
  String NEED_URL_ENCODE = "needUrlEncode";
  String NEED_CLEAR = "ifNeedClear";
  String FORCE_LOAD = "fReload";
  /**
   * POST_DATA and METHOD key the bundle that NavUtil.post builds.
   */
  String POST_DATA = "postData";
  String METHOD = "method";
  String METHOD_GET = "get";
  String METHOD_POST = "post";
  String METHOD_BROWSER = "browser";
  String DATA = "data";

  /**
   * Fragment arguments; RENDER_TYPE selects between RENDER_TYPE_URL (0) and RENDER_TYPE_TEMPLATE
   * (1).
   */
  String RENDER_TYPE = "arg_render_type";
  String FRAGMENT_ARG_TEMPLATE = "arg_template";
  String FRAGMENT_ARG_CUSTOM_OPT = "arg_custom_opt";
  String FRAGMENT_ARG_FROM_ACTIVITY = "arg_from_activity";
  String FRAGMENT_ARG_INIT_DATA = "arg_init_data";

  /**
   * use template
   */
  int RENDER_TYPE_TEMPLATE = 1;

  /**
   * use url
   */
  int RENDER_TYPE_URL = 0;

  String SUCCESS = "success";
  String ORIENTATION = "orientation";
  String PREFERRED_ORIENTATION = "preferredOrientation";
  String ANIMATED = "animated";

  String DEVICE_ID = "deviceId";

  String DATA_ENCODE_TYPE = "dataEncodeType";
  String DATA_CHARSET_ENCODER = "dataCharsetEncoder";

  /**
   * NavUtil.push stores this as a byte under URL_FROM to mark a page opened through navigation;
   * WEB_ACT holds the same value.
   */
  byte URL_FROM_NAV = '1';
  byte WEB_ACT = '1';

  String URL_FROM = "_urlfrom_";
  String PAGE_FROM = "_p_f_";
  String PAGE_FROM_WINDVANE = "wv";

  /**
   * wx_nav_bar_trans_parent_param_name
   */
  String URL_PARAM_APPBAR = "wx_navbar_transparent";

  String URL_PARAM_BACK_URL_FORCE_UPDATE = "wxvBUFU";
  String URL_PARAM_BACK_URL = "wxvBackURL";
  String URL_PARAM_NO_HISTORY = "wxvNoHistory";
  String URL_PARAM_CLEAR_RIGHT_MENUS = "hideRMenus";
  String SPM_CNT="spm-cnt";
  String SCM="scm";
  /**
   * Takes two arguments, e.g. format("load", "x") gives "load[x]".
   */
  String SYSTEM_GENERAL_ERROR_FORMATE = "%s[%s]";
  /**
   * Aliases the SDK's refresh action so it can be read through this interface.
   */
  String DEBUG_INSTANCE_REFRESH = WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH;

  String WH_CACHE = "wh-cache.alibaba-inc.com";
  /**
   * Default charset for NavUtil.post when the options carry no dataCharsetEncoder.
   */
  String CHARSET_ENCODER = "UTF-8";

    /**
     * Evaluates to 20000.
     */
    int TIMEOUT = 20 * 1000;

  String STATUS = "status";
  String LZD_MSG_FAILED = "WX_FAILED";
  String LZD_MSG_SUCCESS = "WX_SUCCESS";
  String LZD_STATUS_SUCCESS = "success";
  String LZD_STATUS_FAILED = "failed";
  String LZD_SUCCESS_FALSE = "false";
  String LZD_SUCCESS_TRUE =  "true";


  String WH_WX = "wh_weex";
  /**
   * Formats with two arguments, the window property name and then its value, into a javascript:
   * URL that appends a script to head assigning that value.
   */
  String JS_FORMAT =
      "javascript:("
          + "function() { "
          + "var parent = document.getElementsByTagName('head').item(0); "
          + "var script = document.createElement('script'); "
          + "script.type = 'text/javascript'; "
          + "script.innerHTML = window.%s = '%s';"
          + "parent.appendChild(script); "
          + "})()";

  String SOURCE_STATE = "source_state";
  // 来源页面的url
  String SOURCE_URL = "source_url";

  /*
  *后台降级配置key
   */
  String DOWNGRADE_KEY = "downgrade";
  /**
   * Key and expected value for the hybrid degrade setting.
   */
  String DEGRADE_HYBRID_KEY = "hybrid";
  String DEGRADE_HYBRID_VALUE = "1";
  String LOGIN_URL = "http://native.m.zalnotra.com/login";
  String LOGIN_URL_1 = "http://native.m.zalnotra.com/quick_login";
  String CPP = "cpp";

  /**
   * NavUtil.push reads TEMP_FLAG: its value is copied into the extras and, when it equals
   * NO_HISTORY ignoring case, sets the no-history flag.
   */
  String TEMP_FLAG = "flag";
  String TEMP_FLAG_VALUE = "tempWebview";
  String PAY_FLAG_VALUE = "payWebView";
  String WEEX_URL = "weex_url";
  String WX_FRM_AWP = "wx_fm_awp_list";

  String FROM_WEB_ACTIVITY = "_from_web_activity_";
  String DEEPLINK = "_deeplink_";
  String WX_TPL = "_wx_tpl";
  String KEY_NAV_HIDDEN = "lzd_navbar_hidden";
  String KEY_HIDDEN_TITLE = "titleHidden";

  // wxv 弹窗专用入口参数
  String POP_TOP_FRAGMENT = "wxvPopTopView";
  
  String KEY_EVENT_NAME = "eventName";
  String INSTANCE_RELOAD = "INSTANCE_RELOAD";

  String FULL_SCREEN = "fullscreen";
  String ACTION_FIRE_EVENT = "com.zalnotra.android.wv.FIRE_EVENT";

  String LANDSCAPE = "landscape";
  String LANDSCAPE_LEFT = "landscapeLeft";
  String LANDSCAPE_RIGHT = "landscapeRight";

  }
