/*
 * Fetches video information by sending an asynchronous query-list request for the given video ids
 * through the message kit's connection 1; the listener receives the result or failure.
 */
package app.media.video;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.mediacenter.IMediaCenterRepository;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class VideoInfoRepository implements IMediaCenterRepository {
    @Override
    public void getVideoInfo(String vids, IResultListener iResultListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("apiName", "mtop.lazada.video.querylist");
        map.put("apiVersion", "1.0");
        map.put("needEcode", true);
        JSONObject requestData = new JSONObject();
        requestData.put("videoIds", vids);
        // requestData travels as a serialized JSON string, {"videoIds":<vids>}, not as a nested
        // object.
        map.put("requestData", requestData.toJSONString());
        ConnectionAdapterManager
                .instance()
                .getConnection(1)
                .asyncRequest(map, iResultListener);
    }
}
