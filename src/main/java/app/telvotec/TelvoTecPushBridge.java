/*
 * Subscribes to Slide pushes by tag and hands resource URLs back. subscribePushMessage registers a
 * PushSubscriber for one tag. When results arrive, the subscriber gathers the extra field of every
 * payload and passes the whole list to the callback in one call. A missing Slide class or method
 * is logged instead of thrown, and no subscription is made.
 */
package app.telvotec;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.slide.api.SlideLoad;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.PayloadDO;
import com.taobao.slide.model.ResultDO;
import com.taobao.zcache.IZCachePushService;
import com.taobao.zcache.PushMessageCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对于时机和 Slide 订阅匹配的推送，将订阅的资源 urls 回调回去
 */
public class TelvoTecPushBridge implements IZCachePushService {
    @Override
    public void subscribePushMessage(final String type, final PushMessageCallback callback) {
        // With a null type or callback the method returns at once, without subscribing or logging.
        if (type == null || callback == null) {
            return;
        }
        // subscribeByTag takes an array of categories, so the single type is wrapped in a
        // one-element array.
        String[] categories = new String[] { type };
        try {
            SlideLoad.getInstance().subscribeByTag(categories,
                    new PushSubscriber(callback));
            RVLLog.a(RVLLevel.Info, "TelvoTec/Setup").
                    i("subscribePushMessage").
                    a("type", type).
                    f();
        } catch (NoClassDefFoundError e) {
            RVLLog.a(RVLLevel.Info, "TelvoTec/Setup").
                    i("subscribePushMessage").
                    g(101, "No SlideLoad class").
                    a("type", type).
                    f();
        } catch (NoSuchMethodError e) {
            RVLLog.a(RVLLevel.Info, "TelvoTec/Setup").
                    i("subscribePushMessage").
                    g(101, "No subscribeByTag method").
                    a("type", type).
                    f();
        }
    }

    public static class PushSubscriber extends SlideSubscriber {
        public final PushMessageCallback callback;

        public PushSubscriber(PushMessageCallback callback) {
            this.callback = callback;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void a(Map<String, ResultDO> resultDOMap) {
            List<String> urls = new ArrayList<>(resultDOMap.size());
            for(Map.Entry<String, ResultDO> resultDOEntry : resultDOMap.entrySet()) {
                ResultDO resultDO = resultDOEntry.getValue();
                if(resultDO != null &&
                        resultDO.resources != null &&
                        resultDO.resources.size() != 0) {
                    // resources is cast through a raw List to List<PayloadDO>, so an element of
                    // another type throws ClassCastException here. A null extra is added to the
                    // list as it is.
                    for(PayloadDO data : (List<PayloadDO>) (List) resultDO.resources) {
                        urls.add(data.extra);
                    }
                }
            }
            callback.onPushMessage(urls);
        }
    }
}
