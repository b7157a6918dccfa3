/*
 * Fetches the open advertising ID through the Huawei identifier client on Huawei or Honor devices
 * only, and delivers it to callbacks. The first request starts one background thread; callbacks
 * collect in a shared list that the thread drains under its lock after the lookup.
 */
package com.zalnotra.android.oaid;

import android.os.Build;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.zalnotra.android.common.LazGlobal;

import java.util.ArrayList;
import java.util.List;

public class OpenAdsId {

    /**
     * Null means not fetched yet; after a lookup it holds the ID, or "" on failure, and is never
     * null again.
     */
    private static volatile String openAdsId = null;

    private static ArrayList<IOaidCallBack> listCallBacks = new ArrayList<IOaidCallBack>();

    private static volatile boolean isInited = false;

    public OpenAdsId() {

    }


    /**
     * Returns null until the background lookup has finished.
     */
    public static String getID() {


        return openAdsId;
    }


    private static String getOAIDInternal() {

        if (openAdsId != null) {
            return openAdsId;
        }

        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(LazGlobal.sApplication);
            openAdsId = info.getId();
        } catch (Throwable tr) {
        }

        if(openAdsId == null) {
            openAdsId = "";
        }

        new StringBuilder().append("openadsid:").append(openAdsId);
        return openAdsId;
    }

    public static void tryGetID(IOaidCallBack callBack) {

        String brand = Build.BRAND;

        if ( brand != null && (brand.equalsIgnoreCase("HUAWEI") || brand.equalsIgnoreCase("HONOR") )) {
            // If the ID is already known, the callback runs at once, yet it is still queued below.
            if (callBack != null && openAdsId != null) {
                callBack.onResult(openAdsId);
            }

            if (callBack != null) {
                synchronized (listCallBacks) {
                    listCallBacks.add(callBack);
                }
            }

            // isInited keeps later calls from starting a second thread while the first is still
            // looking up.
            if (openAdsId == null && !isInited) {
                isInited = true;
                new OAIDThread("OAID-THREAD", listCallBacks).start();
            }

        } else {
            // Other brands, or an unknown brand, get "" synchronously and nothing is queued.
            if (callBack != null) {
                callBack.onResult("");
            }
        }

    }


    public static class OAIDThread extends Thread {
        private List<IOaidCallBack> listCallBacks;

        public OAIDThread(String name, List<IOaidCallBack> listCallBacks) {
            super(name);

            this.listCallBacks = listCallBacks;

        }

        @Override
        public void run() {
            String id = getOAIDInternal();

            synchronized (listCallBacks) {
                for(IOaidCallBack callBack : listCallBacks) {
                    callBack.onResult(id);
                }

                listCallBacks.clear();
            }
        }
    }
}
