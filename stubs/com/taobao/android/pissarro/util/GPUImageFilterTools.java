// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): GPUImageFilterTools, with only what the app calls.
package com.taobao.android.pissarro.util;

// The SDK's tone-curve presets are not here: every filter type draws the picture unchanged.
public class GPUImageFilterTools {
    public static jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter createFilter(android.content.Context context, FilterType type) {
        return new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter();
    }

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
