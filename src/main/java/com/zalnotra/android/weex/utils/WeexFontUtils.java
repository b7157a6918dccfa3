/*
 * Loads a fixed set of bundled font files from assets and registers whichever of them load with
 * the weex font utility. It then makes NotoSans-Regular the global font family if that font
 * loaded. loadFonts is the single entry point and returns at once when the context is null.
 */
package com.zalnotra.android.weex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.zalnotra.android.share.utils.LLog;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.TypefaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeexFontUtils {
    private static final String TAG = "WeexFontUtils";
    private static final String DEFAULT_FONT = "NotoSans-Regular";

    /**
     * Font base names; each maps to an asset file named <name>.ttf, e.g. NotoSans-Bold.ttf.
     */
    private static final ArrayList<String> sFontList = new ArrayList<>();
    static {
        sFontList.add("NotoSans-Bold");
        sFontList.add("NotoSans-ExtraBold");
        sFontList.add("NotoSans-Light");
        sFontList.add("NotoSans-Regular");
        sFontList.add("NotoSans-SemiBold");

        //notosansThai
        sFontList.add("NotoSansThai-Light");
        sFontList.add("NotoSansThai-Regular");
        sFontList.add("NotoSansThai-SemiBold");
        sFontList.add("NotoSansThai-ExtraBold");
        sFontList.add("NotoSansThai-Bold");
    }

    public static void loadFonts(Context context){
        if(context == null){
            return ;
        }
        try {
            // A capacity of 12 rounds up to a 16-slot table with a resize threshold of 12, so the
            // ten fonts fit without rehashing.
            final Map<String, Typeface> fonts = new HashMap<>(12);
            for(String fontName : sFontList){
                // Each font loads inside its own try, so one missing or broken file is logged and
                // skipped while the rest still load.
                try{
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("%s.ttf", fontName));
                    Log.d(TAG,"setFontFace:[fontName:"+fontName+"]");
                    fonts.put(fontName,typeface);
                } catch (Throwable e){
                    LLog.e(TAG,"add font failed:",e);
                }
            }
            // The map is registered even when some or all fonts failed, so it may be partial or
            // empty.
            TypefaceUtil.registerNativeFont(fonts);

            // Without the regular face the global font is left unchanged and the system default
            // stays in use.
            if(fonts.containsKey(DEFAULT_FONT)){
                Typeface defalutTypeface = fonts.get(DEFAULT_FONT);
                Log.d(TAG, "setGlobalFontFamily["+DEFAULT_FONT+"]");
                WXEnvironment.setGlobalFontFamily(DEFAULT_FONT,defalutTypeface);
            } else {
                Log.d(TAG, "setGlobalFontFamily[system default]");
            }
        } catch (Throwable e){
            Log.e(TAG,"setFontFace",e);
        }
    }
}
