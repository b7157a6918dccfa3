/*
 * Implements notifyRemote by sending actionCode, targetAccountId, the current language code and
 * account type flags to a remote action API over ConnectionAdapterManager's connection 1; the
 * listener receives the result. The two account types are set opposite each other: a buyer
 * environment sends login 2 and target 1, otherwise login 1 and target 2.
 */
package app.dalvinex;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.action.IActionRepository;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.I18NUtil;

import app.environment.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

public class DalviNexRepository implements IActionRepository {
    @Override
    public void notifyRemote(String actionCode, String targetAccountId, IResultListener listener) {
        Map<String, Object> mtopParams = new HashMap<>();
        mtopParams.put("apiName","mtop.global.im.app.buyer.action");
        mtopParams.put("apiVersion","1.0");
        mtopParams.put("needEcode",true);
        mtopParams.put("needSession",true);
        mtopParams.put("needWua",true);
        JSONObject params = new JSONObject();
        try {
            params.put("actionCode",actionCode);
            params.put("targetAccountId",targetAccountId);
            params.put("lang",I18NUtil.getCurrentLanguage().getCode());
            if (AppEnvironment.getInstance().isBuyer()){
                params.put("loginAccountType", 2);
            } else {
                params.put("loginAccountType", 1);
            }
            if (AppEnvironment.getInstance().isBuyer()){
                params.put("targetAccountType", 1);
            } else {
                params.put("targetAccountType", 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mtopParams.put("requestData",params.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1)
                .asyncRequest(mtopParams,listener);
    }
}
