/*
 * Adds a JavaScript-callable picker to Weex pages. pick builds an OptionsPickerDialog from the
 * page's params, shows it, and answers through the JSCallback with a two-entry map: the result key
 * holds success or cancel, and the data key holds the selected JSONObject or null.
 */
package com.zalnotra.android.weex.ui.mdmoudle;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.uikit.view.picker.dialog.OptionsPickerDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex picker 모듈
 */
public class WXLAPicker extends WXModule {

    
    private static final String CANCEL = "cancel";
    
    private static final String SUCCESS = "success";
    
    private static final String DATA = "data";
    
    private static final String RESULT = "result";
    
    public WXLAPicker () {
        
    }
    
    /**
     * picker 대화 상자를 표시하고 결과를 콜백으로 반환
     */
    @JSMethod
    public void pick(Map<String, Object> params,
                     final JSCallback callback) {

        // The dialog uses the host instance's context, so pick needs a live mWXSDKInstance. params
        // goes to the dialog unchanged.
        OptionsPickerDialog pickerDialog = new OptionsPickerDialog(mWXSDKInstance.getContext(), params);
        pickerDialog.setOnResultListener(new OptionsPickerDialog.OnResultListener() {
            

            @Override
            public void onCancel() {
                // Cancel still invokes the callback, with data set to null. The page therefore
                // gets a reply on cancel as well as on selection and can branch on the result key
                // alone.
                Map<String, Object> map = new HashMap<String, Object>(2);
                map.put(RESULT, CANCEL);
                map.put(DATA, null);
                callback.invoke(map);
            }

            @Override
            public void onOptionsSelect(JSONObject data) {
                Map<String, Object> map = new HashMap<String, Object>(2);
                map.put(RESULT, SUCCESS);
                map.put(DATA, data);
                callback.invoke(map);
            }
            
        });
        
        // The listener is set before show. pick returns at once, and the callback runs later from
        // the dialog's listener.
        pickerDialog.show();
    }
    
    /**
     * 링크 피커 (미구현)
     */
    @JSMethod
    public void linkPick(Map<String, Object> params,
                         final JSCallback callback) {
    }
}
