/*
 * Sets up one Chameleon instance for the order pages and wires its DX engine with event handlers,
 * a widget builder and a data parser. The constructor runs the steps in a fixed order:
 * initChameleon creates the Chameleon and takes its engine, and only after that can
 * registerEventHandlers and registerWidgets use dxEngine. Callers such as the search activity
 * build one manager, hand it to their adapter, and read the engine back through getDXEngine.
 */
package com.global.seller.center.order.v2;

import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.ChameleonInitializer;
import com.global.seller.center.order.v2.chameleon.dataparser.DXDataParserGetLocalString;
import com.global.seller.center.order.v2.chameleon.event.DXGmChatEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmCopyEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmDeliveryEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmDigitalShipEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmDoMainActionJobEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmDropOffEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmImagePreviewEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmOpenPageEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmReadyToShipEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmResponseEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmSellerNoteEditEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmShowMoreActionsViewEventHandler;
import com.global.seller.center.order.v2.chameleon.event.DXGmShowSpecialServiceEventHandler;
import com.global.seller.center.order.v2.chameleon.widget.DXMedusaTextViewWidgetNode;
import com.taobao.android.dinamicx.n0_2;

import events.RefreshEventHandler;

public class OrderChameleonManager {
    /**
     * Both fields are public and assigned only in initChameleon, so they stay null until that
     * method has run.
     */
    public Chameleon chameleon;
    public n0_2 dxEngine;

    public OrderChameleonManager() {
        // initChameleon must stay first, because the registration methods dereference dxEngine and
        // would throw NullPointerException while it is still null.
        initChameleon();
        registerEventHandlers();
        initExtras();
        registerWidgets();
    }

    public Chameleon getChameleon() {
        return chameleon;
    }

    public n0_2 getDXEngine() {
        return dxEngine;
    }

    public final void initChameleon() {
        ChameleonInitializer.start();
        // Generate your own Chameleon with your business name
        chameleon = new Chameleon("order");
        // The preset template configuration is a JSON-like string with single quotes, set before
        // the engine is read; it gives separate templates for the list item and the detail view,
        // each with a name, version and archive location.
        chameleon.setPresetTemplateConfiguration("{'configurationVersion': '240823','templateConfiguration': {'all': {'list': {'name': 'lazada_seller_order_v2_list_item', 'version': 53, 'url': 'https://pelrito.alibabausercontent.com/pub/lazada_seller_order_v2_list_item/1724644791886/lazada_seller_order_v2_list_item.zip'},'detail':{'name':'lazada_seller_order_v2_detail','url':'https://pelrito.alibabausercontent.com/pub/lazada_seller_order_v2_detail/1686035175361/lazada_seller_order_v2_detail.zip','version':84}}}}");
        // Get DXEngine instance of Chameleon
        dxEngine = chameleon.getDXEngine();
    }

    public final void registerWidgets() {
        // Passes the text view widget builder to the engine, paired with a fixed long key.
        dxEngine.k0(-7200998161496626515L, new DXMedusaTextViewWidgetNode.Builder());
    }

    public final void registerEventHandlers() {
        // Each event handler is passed to the engine with its own fixed long key, and all fourteen
        // keys in this method are distinct.
        dxEngine.h0(9275934391315930L, new DXGmChatEventHandler());//---chat
        dxEngine.h0(9275934421619125L, new DXGmCopyEventHandler());//---copy
        dxEngine.h0(8864479731389937133L, new DXGmOpenPageEventHandler());//---openPage
        dxEngine.h0(-6092984984798012883L, new DXGmResponseEventHandler());//---response
        dxEngine.h0(-6653132890578371027L, new DXGmReadyToShipEventHandler());//---readyToShip
        dxEngine.h0(6357239534101233715L, new DXGmDigitalShipEventHandler());//---digitalShip
        dxEngine.h0(-4097087854309765342L, new DXGmDeliveryEventHandler());//---delivery
        dxEngine.h0(3537410132512441703L, new DXGmSellerNoteEditEventHandler());
        dxEngine.h0(6453426055485827508L, new RefreshEventHandler());
        dxEngine.h0(-121909376849416025L, new DXGmImagePreviewEventHandler());//---image preview
        dxEngine.h0(-9164016785992085477L, new DXGmShowSpecialServiceEventHandler());//---show special service
        dxEngine.h0(6104159564046835606L, new DXGmDoMainActionJobEventHandler());
        dxEngine.h0(-4562734633204425591L, new DXGmShowMoreActionsViewEventHandler());
        dxEngine.h0(1787198593388741517L, new DXGmDropOffEventHandler());

        // The data parser goes through g0 rather than h0, which keeps it apart from the event
        // handlers above.
        dxEngine.g0(922338820528859056L, new DXDataParserGetLocalString());//---getLocalString
    }

    public final void initExtras() {

    }
}
