/*
 * Returns the "model" object from a response by re-parsing the org.json object's string with
 * fastjson.
 */
package net.bravavo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;

public class JsonModelParser implements IParser<JSONObject> {
    @Override
    public JSONObject parse(org.json.JSONObject obj) throws JSONException {
        // A missing "model", or any exception (including a null argument), leads to an empty
        // JSONObject instead of null.
        try {
            JSONObject jsonObject = JSON.parseObject(obj.toString());
            JSONObject modelObj = jsonObject.getJSONObject("model");
            if (modelObj != null){
                return modelObj;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new JSONObject();
    }

}
