/*
 * Fetches a lab bucket result from a remote API for one module and seller, and turns the org.json
 * response into a fastjson object. The request runs on a background scheduler and results are
 * delivered on the main thread.
 */
package app.abtest2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.abtest.IABLabRepository;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;

import app.threading.SchedulerProvider;

import java.util.HashMap;

import org.json.JSONException;

import io.reactivex.Observable;

import app.scheduler.UiSchedulers;

/**
 * @name MtopAbLabRepository
 * @description 从mtop接口中获取ab lab信息, 并使用fastjson解析数据
 */
public class MtopAbLabRepository implements IABLabRepository {
    @Override
    public Observable<JSONObject> requestLab(String module, String sellerId) {
        // Both values are sent as request parameters under the keys "module" and "sellerId".
        HashMap<String, String> params = new HashMap<>();
        params.put("module", module);
        params.put("sellerId", sellerId);
        return Observable.create(new RequestBuilder<JSONObject>()
                .setParser(jsonObject -> parseJson(jsonObject))
                .setApi("mtop.lazada.im.app.seller.hit.lab.bucket")
                .setParams(params).setRemote(true).setVersion("1.0").build())
                .subscribeOn(SchedulerProvider.background())
                .observeOn(UiSchedulers.mainThread());
    }

    /**
     * Converts by serializing the org.json object and reparsing the text with fastjson. Any
     * failure prints the stack trace and yields an empty object, so AbLabManager caches an empty
     * result instead of its subscriber receiving an error.
     */
    public static JSONObject parseJson(org.json.JSONObject jsonObject) throws JSONException {
        try {
            return JSON.parseObject(jsonObject.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            return new JSONObject();
        }
    }
}
