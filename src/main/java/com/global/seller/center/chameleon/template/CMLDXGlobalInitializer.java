/*
 * Holds static long-keyed registries of widget nodes, event handlers, data parsers and abilities,
 * fills the ability registry at class load, and runs a guarded global setup in init(). init()
 * first inspects a static flag of n0_2 by reflection and initialises CMLLazadaDinamic. It then
 * registers the biz-code parser and builds a configuration from the registries, a monitor, the
 * debug flag and a TUrlImageView image loader. Finally it hands that configuration to n0_2.G, and
 * after a successful run later init() calls return at once.
 */
package com.global.seller.center.chameleon.template;

import android.content.Context;
import android.widget.ImageView;

import com.global.seller.center.chameleon.ability.LazMtopAbility;
import com.global.seller.center.chameleon.log.CMLLogger;
import com.global.seller.center.chameleon.monitor.CMLAppMonitorImpl;
import com.global.seller.center.chameleon.monitor.CMLMonitor;
import com.global.seller.center.chameleon.orange.CMLSwitchOrangeManager;
import com.global.seller.center.chameleon.parser.DXDataParserLzGetPlatformInfo;
import com.global.seller.center.chameleon.template.dinamic.CMLLazadaDinamic;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.o_2;
import com.taobao.android.dinamicx.p_2;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.context.AppContext2;

import java.lang.reflect.Field;

/**
 * PelriTo 一次性初始化全局扩展配置
 */
public enum  CMLDXGlobalInitializer {
    INSTANCE;

    public static final String[] externalDXWidgetNodeProviderClassArray =
            {"com.zalnotra.android.component.CKExternalDXWidgetNodeProvider"};

    public static final String[] externalFoundationProviderClassArray =
            {"com.zalnotra.android.ug.biz.dx.UgCMLFoundationProvider"};

    /**
     * Static registries, each starting with capacity 64; of these, only dxGlobalWidgetNode and
     * dxGlobalEventHandler are handed to the configuration builder in init().
     */
    public static DXLongSparseArray<IDXBuilderWidgetNode> dxGlobalWidgetNode = new DXLongSparseArray<>(64);
    public static DXLongSparseArray<IDXEventHandler> dxGlobalEventHandler = new DXLongSparseArray<>(64);
    public static DXLongSparseArray<IDXDataParser> dxGlobalDataParser = new DXLongSparseArray<>(64);

    public static DXLongSparseArray<AKIBuilderAbility> dxGlobalAbility = new DXLongSparseArray<>(64);

    private CMLLogger logger = CMLLogger.get("CMLDXGlobalInitializer");

    /**
     * Volatile so a true written after a successful init() is seen on other threads; it stays
     * false after any failed attempt.
     */
    private volatile boolean initFinished = false;

    static {
        addExternalDXWidgetNode();
        // Static initializers run in textual order after INSTANCE is built, so dxGlobalAbility is
        // already assigned here; placing this block above the field declarations would make this
        // put hit null.
        dxGlobalAbility.put(3873682571671072206L, new LazMtopAbility.Builder());
        registerExternalFoundationProvider();
    }

    /**
     * Reads static field x of n0_2 by reflection: a true Boolean is logged as an error and
     * reported through CMLMonitor, false only logs at debug level, any other value does nothing,
     * and any reflection failure is printed and swallowed.
     */
    private synchronized void checkInvalidInit() {
        try {
            Field declaredField = n0_2.class.getDeclaredField("x");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                Object obj = declaredField.get(null);
                if(obj instanceof Boolean) {
                    boolean isLaterInit = (boolean)obj;
                    if(isLaterInit) {
                        logger.e("invalid PelriToEngine initialize found");
                        CMLMonitor.reportChameleonInitInvalid();
                    } else {
                        logger.d( "PelriToEngine initialize valid");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init () {
        if(initFinished) {
            return;
        }
        checkInvalidInit();
        boolean isDebug = AppContext2.isDebug();
        try {
            CMLLazadaDinamic.initDinamic(AppContext2.getApplication(), isDebug);
            p_2.b_2 configBuilder = new p_2.b_2();
            // Puts the biz-code comparison parser under a fixed long key into the object returned
            // by o_2.i(), before the configuration is built.
            o_2.i().put(801255593322914024L, new DXDataParserLzGetPlatformInfo());
            configBuilder.F(dxGlobalWidgetNode);
            configBuilder.w(new CMLAppMonitorImpl());
            configBuilder.E(dxGlobalEventHandler);
            configBuilder.B(isDebug);
            CMLSwitchOrangeManager orangeManager = CMLSwitchOrangeManager.INSTANCE;
            if(orangeManager.isEnableForcePortraitInit()) {
                // 强制竖屏初始化
                configBuilder.K(1);
            }

            // setImage casts without a check, so the view it receives must be a TUrlImageView such
            // as buildView returns; any other ImageView throws ClassCastException.
            configBuilder.M(new IDXWebImageInterface() {
                @Override
                public ImageView buildView(Context context) {
                    return new TUrlImageView(context);
                }

                @Override
                public void setImage(final ImageView imageView, final String s, DXImageWidgetNode.c_2 dxImageParams) {
                    TUrlImageView image = (TUrlImageView)imageView;
                    if (dxImageParams.F()) {
                        image.setImageUrl(s);
                    }

                    image.setSkipAutoSize(dxImageParams.x());
                    // Each successful load wraps the drawable in a new d_2 event and forwards it
                    // to j; setting null otherwise drops any listener an earlier setImage call
                    // left on the same view.
                    if (dxImageParams.j != null) {
                        image.succListener(new IPhenixListener<SuccPhenixEvent>() {
                            @Override
                            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                DXImageWidgetNode.d_2 event = new DXImageWidgetNode.d_2();
                                event.a = succPhenixEvent.getDrawable();
                                dxImageParams.j.onHappen(event);
                                return false;
                            }
                        });
                    } else {
                        image.succListener(null);
                    }
                }
            });

            // initFinished becomes true only if G returns normally; a throw anywhere above is
            // printed and reported with its text, not rethrown, and the next init() repeats every
            // step, including parser registration.
            n0_2.G(AppContext2.getApplication(), configBuilder.s());
            initFinished = true;
        } catch (Exception e) {
            e.printStackTrace();
            CMLMonitor.reportChameleonInitException(e.toString());
        }
    }

    private static void addExternalDXWidgetNode() {
    }

    private static void registerExternalFoundationProvider() {
    }

    public void commonInitDXEngine(n0_2 engine) {
    }

}
