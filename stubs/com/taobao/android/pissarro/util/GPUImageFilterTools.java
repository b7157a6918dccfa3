// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): GPUImageFilterTools, with only what the app calls.
package com.taobao.android.pissarro.util;

public class GPUImageFilterTools {
    public enum FilterType {
        NORMAL,
        ACV_AIMEI,
        ACV_DANLAN,
        ACV_DANHUANG,
        ACV_FUGU,
        ACV_GAOLENG,
        ACV_HUAIJIU,
        ACV_JIAOPIAN,
        ACV_KEAI,
        ACV_LOMO,
        ACV_MORENJIAQIANG,
        ACV_NUANXIN,
        ACV_QINGXIN,
        ACV_RIXI,
        ACV_WENNUAN
    }
}
