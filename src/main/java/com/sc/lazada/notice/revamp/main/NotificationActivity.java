package com.sc.lazada.notice.revamp.main;

import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.o0_2;

/**
 * The notification screen's shared pieces: the DinamicX engine router its pages render cards with.
 */
public class NotificationActivity {

    public static final o0_2 DINAMIC_X_ENGINE_ROUTER = new o0_2(new DXEngineConfig.Builder("lazada_seller_notification").build());
}
