// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): GPUImageFilterTools, with only what the app calls.
package com.taobao.android.pissarro.util;

public class GPUImageFilterTools {
    public static class FilterType {
        public static final Object NORMAL = null;
        public static final Object ACV_AIMEI = null;
        public static final Object ACV_DANLAN = null;
        public static final Object ACV_DANHUANG = null;
        public static final Object ACV_FUGU = null;
        public static final Object ACV_GAOLENG = null;
        public static final Object ACV_HUAIJIU = null;
        public static final Object ACV_JIAOPIAN = null;
        public static final Object ACV_KEAI = null;
        public static final Object ACV_LOMO = null;
        public static final Object ACV_MORENJIAQIANG = null;
        public static final Object ACV_NUANXIN = null;
        public static final Object ACV_QINGXIN = null;
        public static final Object ACV_RIXI = null;
        public static final Object ACV_WENNUAN = null;
    }
}
