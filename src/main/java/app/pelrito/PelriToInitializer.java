/*
 * Performs one-time setup of the template engine and its event and image support. initWithProvider
 * sets a static guard flag, optionally stores the open-URL provider in ProviderRegistry, and
 * registers OpenUrlEventHandler under a fixed long key. It then installs a TUrlImageView-backed
 * image adapter and some further components on a config builder, starts the engine with debugMode
 * and finally initializes DxTemplateManager. debugMode is read only during this setup, so
 * setDebugMode must be called before the first init to have any effect. The provider can be
 * replaced later with setEventProvider because OpenUrlEventHandler fetches it on every event.
 */
package app.pelrito;

import android.content.Context;
import android.widget.ImageView;

import com.global.seller.center.dx.sdk.provider.IOpenUrlEventProvider;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.a0_2;
import com.taobao.android.dinamicx.f_2;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.o0_2;
import com.taobao.android.dinamicx.o_2;
import com.taobao.android.dinamicx.p_2;
import com.taobao.android.dinamicx.q_2;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.cache3.DxTemplateManager;
import app.registry.ProviderRegistry;

/**
 * DX 引擎初始化封装类
 * <p>
 * 用于管理 DX 引擎的初始化逻辑
 * </p>
 */
public class PelriToInitializer {
    /**
     * 标识是否已初始化，用于防止重复初始化
     */
    public static volatile boolean initialized = false;

    /**
     * 是否开启调试模式
     */
    public static boolean debugMode = false;

    /**
     * 初始化 DX 引擎
     *
     * @param context 应用上下文
     */
    public static void init(Context context) {
        initWithProvider(context, null);
    }

    /**
     * 初始化 DX 引擎（带 Provider）
     *
     * @param context 应用上下文
     * @param openUrlEventProvider OpenUrlEventProvider 事件处理器（可选）
     */
    public static void initWithProvider(Context context, IOpenUrlEventProvider openUrlEventProvider) {
        // 防止重复初始化
        if (initialized) {
            return;
        }

        // Set before any work, so later calls return at once even if an earlier run threw partway
        // through.
        initialized = true;

        p_2.b_2 dxEngineConfigBuilder = new p_2.b_2();

        // 是否开启调试模式
        dxEngineConfigBuilder.B(debugMode);

        // A null provider leaves whatever ProviderRegistry already holds unchanged.
        if (openUrlEventProvider != null) {
            setEventProvider(openUrlEventProvider);
        }

        // 注册 OpenUrlEventHandler 处理 DX_EVENT_OPENURL 事件
        DXLongSparseArray<IDXEventHandler> eventHandlerDXLongSparseArray = new DXLongSparseArray<IDXEventHandler>();
        // The handler goes into a local sparse array that is then merged with putAll, so existing
        // entries under other keys are kept.
        eventHandlerDXLongSparseArray.put(5176777946386787820l, new OpenUrlEventHandler());
        o_2.h().putAll(eventHandlerDXLongSparseArray);

        // buildView creates TUrlImageView instances, and setImage casts to that type, so it only
        // works on views made by this adapter.
        dxEngineConfigBuilder.M(new IDXWebImageInterface() {
            @Override
            public ImageView buildView(Context context) {
                return new TUrlImageView(context);
            }
            @Override
            public void setImage(ImageView imageView, String url, DXImageWidgetNode.c_2 params) {
                TUrlImageView tUrlImageView = (TUrlImageView) imageView;
                if (params.F()) {
                    tUrlImageView.setImageUrl(url);
                }
                tUrlImageView.setSkipAutoSize(params.x());
                // With a callback, each successful load wraps the drawable in a success event and
                // forwards it; otherwise the listener is cleared so a reused view does not report
                // to an earlier callback.
                if(params.j != null) {
                    tUrlImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent event) {
                            DXImageWidgetNode.d_2 dxSuccessEvent =
                                    new DXImageWidgetNode.d_2();
                            dxSuccessEvent.a = event.getDrawable();
                            params.j.onHappen(dxSuccessEvent);
                            return false;
                        }
                    });
                } else {
                    tUrlImageView.succListener(null);
                }
            }
        });
        dxEngineConfigBuilder.w(new f_2());
        dxEngineConfigBuilder.I(new a0_2());
        dxEngineConfigBuilder.D(new q_2());

        // 初始化 DXSDKEngine
        o0_2.i(context, dxEngineConfigBuilder.s(), debugMode);

        // Runs after the engine has been started with the finished configuration.
        DxTemplateManager.getInstance().init(context);
    }

    /**
     * 设置 OpenUrlEventHandler 事件处理器
     * 此处理器将用于处理 DX 模版中的 openURL 事件
     *
     * @param openUrlEventProvider OpenUrlEventHandler 事件处理器
     */
    public static void setEventProvider(IOpenUrlEventProvider openUrlEventProvider) {
        ProviderRegistry.getInstance().setOpenUrlEventProvider(openUrlEventProvider);
    }

    /**
     * 设置是否开启调试模式
     *
     * @param debug 是否开启调试模式
     */
    public static void setDebugMode(boolean debug) {
        // Changes nothing once initialization has run, since the value is only read inside
        // initWithProvider.
        debugMode = debug;
    }
}
