/*
 * Handles the engine's open-URL event by passing the first argument, when it is a String, to the
 * IOpenUrlEventProvider registered in ProviderRegistry, together with a value taken from the
 * runtime context. With no arguments, a non-String first argument or no registered provider, the
 * event is dropped without any navigation.
 */
package app.pelrito;

import com.global.seller.center.dx.sdk.provider.IOpenUrlEventProvider;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;

import app.registry.ProviderRegistry;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * DX_EVENT_OPENURL 事件处理器
 * <p>
 * 通过 IOpenUrlEventProvider 接口解耦具体的路由跳转实现。
 * </p>
 */
public class OpenUrlEventHandler extends e {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 1) {
            return;
        }

        // 第一个参数为 URL
        if (args[0] instanceof String) {
            // The provider is looked up on every event, so one set after engine initialization
            // still takes effect.
            final IOpenUrlEventProvider openUrlEventProvider = ProviderRegistry.getInstance().getOpenUrlEventProvider();
            if (openUrlEventProvider != null) {
                openUrlEventProvider.navigate(context.e(), (String)args[0]);
            }
        }
        new StringBuilder()
                .append("DX_EVENT_OPENURL: event=")
                .append(event)
                .append(", args=")
                .append(args);
    }
}
