/*
 * Sets up the Chameleon container for returned-order screens and registers this package's event
 * handlers and a text node builder on its DX engine. The constructor runs the steps in a fixed
 * order: initChameleon creates the Chameleon and stores dxEngine, which registerEvents and
 * registerExtraEvents then dereference, so running either registration before initChameleon would
 * hit a null engine. onInitComplete is an empty step between the two registrations.
 */
package order.returned.dx;

import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.ChameleonInitializer;
import com.global.seller.center.dx.container.widget.MedusaTextNode;
import com.taobao.android.dinamicx.n0_2;

import events.CopyEventHandler;
import events.NavigateEventHandler;
import events.OpenPageEventHandler;

public class ReturnedOrderChameleon {
    public Chameleon mChameleon;
    public n0_2 dxEngine;

    public ReturnedOrderChameleon() {
        initChameleon();
        registerEvents();
        onInitComplete();
        registerExtraEvents();
    }

    public Chameleon getChameleon() {
        return mChameleon;
    }

    /**
     * 初始化 Chameleon 及其预置模板配置
     */
    public final void initChameleon() {
        ChameleonInitializer.start();
        mChameleon = new Chameleon("order_returned");
        // The preset configuration describes four templates (list, detail, item_detail,
        // progress_detail), each with a name, a version and a download location, written as
        // single-quoted JSON-like text.
        String config = "{'configurationVersion': '240328'," +
                "'templateConfiguration': {" +
                "'all': {" +
                    "'list': {'name': 'lazada_seller_order_returned_list', 'version': 14, 'url': 'https://pelrito.alibabausercontent.com/pub/lazada_seller_order_returned_list/1711610163695/lazada_seller_order_returned_list.zip'}," +
                    "'detail':{'name':'lazada_seller_order_returned_detail','version':17, 'url':'https://pelrito.alibabausercontent.com/pub/lazada_seller_order_returned_detail/1711609792581/lazada_seller_order_returned_detail.zip'}," +
                    "'item_detail':{'name':'lazada_seller_order_returned_item_detail', 'version':20, 'url':'https://pelrito.alibabausercontent.com/pub/lazada_seller_order_returned_item_detail/1711610089525/lazada_seller_order_returned_item_detail.zip'}," +
                    "'progress_detail':{'name':'lazada_seller_order_returned_progress_detail', 'version':5, 'url':'https://pelrito.alibabausercontent.com/pub/lazada_seller_order_returned_progress_detail/1711609635952/lazada_seller_order_returned_progress_detail.zip'}," +
                "}" +
                "}" +
                "}";
        mChameleon.setPresetTemplateConfiguration(config);

        // The engine is kept in a field so the registration methods can use it after this method
        // returns.
        dxEngine = mChameleon.getDXEngine();
    }

    public final void registerExtraEvents() {
        // Registers a MedusaTextNode builder under a long key on the same engine the event
        // handlers use.
        dxEngine.k0(-7200998161496626515L, new MedusaTextNode.Builder());
    }

    public final void registerEvents() {
        // Each call pairs a long key with a new handler instance on the engine; the keys must stay
        // unchanged for the engine to reach these handlers by them.
        dxEngine.h0(8864479731389937133L, new OpenPageEventHandler());
        dxEngine.h0(9275934421619125L, new CopyEventHandler());
        dxEngine.h0(9275934391315930L, new NavigateEventHandler());
        dxEngine.h0(-6132205463220599984L, new ToastEventHandler());
        dxEngine.h0(-121909376849416025L, new ImagePreviewEventHandler());
        dxEngine.h0(364736953814777196L, new VideoPlayEventHandler());
    }

    public final void onInitComplete() {
    }
}
