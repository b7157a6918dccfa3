/*
 * Turns an event's parameter list into a JSON message and passes it on through the runtime context
 * together with the widget node. handleEvent builds a wrapper of type BNDX whose params object is
 * filled by buildSpecParams. That method reads a spec, then an action, then key/value pairs.
 */
package app.widget2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.HashMap;
import java.util.Map;

public class DxSpecActionEventHandler extends com.taobao.android.dinamicx.e {

    /**
     *
     * @param jsonObject 输出信息
     * @param params 参数列表 [spec,action,key,value,...]，spec放入数组，空字符串不加进数组
     */
    @SuppressWarnings("unchecked")
    public void buildSpecParams(JSONObject jsonObject, Object[] params){
        if(params==null || jsonObject==null){
            return;
        }
        int size=params.length;
        Map<String, Object> argsJson=null;

        // The first element becomes the spec array. A non-empty string is added, a JSONArray is
        // merged and any other non-null value is added as is, so a null or empty first element
        // yields an empty array.
        if(params.length>=2){
            JSONArray jsonArray=new JSONArray();
            if (params[0] instanceof String){
                if(!TextUtils.isEmpty((String)params[0])) jsonArray.add(params[0]);
            } else if(params[0] instanceof JSONArray){
                jsonArray.addAll((JSONArray)params[0]);
            }else if(params[0]!=null){
                jsonArray.add(params[0]);
            }
            jsonObject.put("spec", jsonArray);

            // Only start or stop, in any letter case, sets action, which is written in lowercase;
            // any other value leaves it out. A non-string second element throws
            // ClassCastException.
            String action= (String) params[1];
            if("start".equalsIgnoreCase(action)){
                jsonObject.put("action", "start");
            }else if("stop".equalsIgnoreCase(action)){
                jsonObject.put("action", "stop");
            }
        }

        // Remaining elements pair up as key and value from index 2. For example, [s, start, k1,
        // v1, k2] gives args {k1: v1} and drops the unpaired k2. Exactly two params leaves args
        // out, while three give an empty args map.
        for(int i=2;i<size;i=i+2){
            if(argsJson==null){
                argsJson=new HashMap<>();
            }
            if(i+1>=size){
                break;
            }
            String key= (String) params[i];
            argsJson.put(key, params[i+1]);
        }
        if(argsJson!=null){
            jsonObject.put("args", argsJson);
        }
    }

    @Override
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent dxEvent, Object[] params, DXRuntimeContext context) {
        DXRootView rootView = context.D();
        if(rootView == null){
            return;
        }
        // A null or empty parameter list produces no message, and nothing is sent without a root
        // view.
        if(params==null||params.length==0){
            return;
        }
        DXWidgetNode node = context.J();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "BNDX");

        JSONObject json = new JSONObject();
        buildSpecParams(json, params);
        // The widget node object itself goes into the message, not a serialized form of it.
        json.put("widget", node);
        jsonObject.put("params", json);
        if (context.n() != null) {
            context.n().f(rootView, jsonObject);
        }
    }
}
