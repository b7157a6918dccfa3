/*
 * Assembles the template engine's global configuration on one builder and passes the result of
 * s(), along with the application, to n0_2.G. Custom widget builders and event handlers are
 * collected in sparse arrays keyed by fixed long identifiers. The debug flag comes from
 * Config.DEBUG, and an image interface creates and loads TUrlImageView instances.
 */
package com.zalnotra.android.dinamicx;

import android.content.Context;
import android.widget.ImageView;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.dinamicx.event.DXLazAutoExpEventHandler;
import com.zalnotra.android.dinamicx.event.DXLazClickRouterEventHandler;
import com.zalnotra.android.dinamicx.event.DXLazManualExpEventHandler;
import com.zalnotra.android.dinamicx.event.DXLazRouterEventHandler;
import com.zalnotra.android.dinamicx.event.DXLazToastEventHandler;
import com.zalnotra.android.dinamicx.event.DXLazUTEventHandler;
import com.zalnotra.android.dinamicx.view.DXLazFontTextViewWidgetNode;
import com.zalnotra.android.dinamicx.view.DXLazImageViewWidgetNode;
import com.zalnotra.android.dinamicx.view.DXLazRatingViewWidgetNode;
import com.zalnotra.android.dinamicx.view.DXLazSliderLayout;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.p_2;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class LazadaPelriTo {

  /**
   * Each call builds fresh arrays and a fresh builder; this class keeps no state between calls.
   */
  public static void init() {
    boolean debug = Config.DEBUG;

    p_2.b_2 dxEngineConfigBuilder = new p_2.b_2();
    // 注册组件节点
    DXLongSparseArray<IDXBuilderWidgetNode> dxActionBuildersDXLongSparseArray = new DXLongSparseArray(2);
    // Four widget builders are stored under distinct long keys, and this array is handed to the
    // builder's F below.
    dxActionBuildersDXLongSparseArray.put(-5175511902379459345L, new DXLazImageViewWidgetNode.Builder());
    dxActionBuildersDXLongSparseArray.put(-4017680834743757555L, new DXLazFontTextViewWidgetNode.Builder());
    dxActionBuildersDXLongSparseArray.put(7645421793448373229L, new DXLazSliderLayout.Builder());
    dxActionBuildersDXLongSparseArray.put(861772204783449140L, new DXLazRatingViewWidgetNode.Builder());
    // 注册event
    DXLongSparseArray<IDXEventHandler> globalEventHandleDXLongSparseArray = new DXLongSparseArray(5);
    // Six event handlers are stored under distinct long keys in a separate array, which goes to E
    // rather than F.
    globalEventHandleDXLongSparseArray.put(3405850857433848855L, new DXLazAutoExpEventHandler());
    globalEventHandleDXLongSparseArray.put(6600332180813898462L, new DXLazManualExpEventHandler());
    globalEventHandleDXLongSparseArray.put(18464915985813L, new DXLazUTEventHandler());
    globalEventHandleDXLongSparseArray.put(-6117897360915637295L, new DXLazRouterEventHandler());
    globalEventHandleDXLongSparseArray.put(-318339329612711236L, new DXLazClickRouterEventHandler());
    globalEventHandleDXLongSparseArray.put(4390587972157836122L, new DXLazToastEventHandler());


    // 设置各种注册项
    dxEngineConfigBuilder.F(dxActionBuildersDXLongSparseArray);
    dxEngineConfigBuilder.E(globalEventHandleDXLongSparseArray);
// 设置debug
    dxEngineConfigBuilder.B(debug);
    // 设置图片加载
    dxEngineConfigBuilder.M(new IDXWebImageInterface() {
      @Override
      public ImageView buildView(Context context) {
        return new TUrlImageView(context);
      }

      @Override
      public void setImage(ImageView imageView, String url, DXImageWidgetNode.c_2 imageOption) {
        // The cast relies on buildView above having produced the view; an ImageView of any other
        // type would throw a ClassCastException here.
        final TUrlImageView phenixImg = (TUrlImageView) imageView;
        // The URL is applied only when imageOption.F() is true, while skip-auto-size and the
        // success listener are set on every call.
        if (imageOption.F()) {
          phenixImg.setImageUrl(url);
        }
        phenixImg.setSkipAutoSize(imageOption.x());
        if (imageOption.j != null) {
          phenixImg.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
              // Each successful load wraps the loaded drawable in a new d_2 event and forwards it
              // to the callback held in imageOption.j.
              DXImageWidgetNode.d_2 event = new DXImageWidgetNode.d_2();
              event.a = succPhenixEvent.getDrawable();
              imageOption.j.onHappen(event);
              return false;
            }
          });
        } else {
          phenixImg.succListener(null);
        }
      }
    });
    // LazGlobal.sApplication is read at call time, so whatever that field holds when init runs is
    // what gets passed with the configuration.
    n0_2.G(LazGlobal.sApplication, dxEngineConfigBuilder.s());
  }
}
