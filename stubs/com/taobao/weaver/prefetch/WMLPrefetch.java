package com.taobao.weaver.prefetch;

/** Stand-in for the container prefetch SDK (weaver) SDK: WMLPrefetch, with what the app calls. */
public class WMLPrefetch {
    public static com.taobao.weaver.prefetch.WMLPrefetch getInstance() {
        return null;
    }
    public void setExternalUrlObtain(Object arg) {
    }

    public interface IExternalUrlObtain {
        String getExternalUrl(String string);
    }
}
