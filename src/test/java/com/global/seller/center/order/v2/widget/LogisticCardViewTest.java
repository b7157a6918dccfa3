/*
 * Feeds the logistics card lists of pickup and drop-off providers, then checks which slots, names,
 * dividers and status dots show. provider() builds a provider entry with one warehouse holding the
 * given success, failed and pending parcel counts. Each test builds a bare activity as the card's
 * context, sets the data, and reads the slot views.
 */
package com.global.seller.center.order.v2.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.order.v2.api.bean.LogisticCardInfo;
import com.global.seller.center.order.v2.api.bean.Warehouse3PLCardInfo;
import com.global.seller.center.order.v2.api.bean.WarehouseCardInfo;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogisticCardViewTest {

    @Before
    public void setUp() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Each provider gets exactly one warehouse, so that warehouse's counts are the provider's
     * counts.
     */
    private static Warehouse3PLCardInfo provider(String name, int success, int failed, int pending) {
        WarehouseCardInfo warehouse = new WarehouseCardInfo();
        warehouse.successParcelCount = success;
        warehouse.failedParcelCount = failed;
        warehouse.pendingParcelCount = pending;
        Warehouse3PLCardInfo info = new Warehouse3PLCardInfo();
        info.shippingProviderName = name;
        info.warehouseCardInfoDTOList = Collections.singletonList(warehouse);
        return info;
    }

    @Test
    public void pickupProvidersComeFirstAndAnIdleProviderHidesItsDots() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LogisticCardView card = new LogisticCardView(activity);
        LogisticCardInfo info = new LogisticCardInfo();
        // The drop-off provider has 0/0/0 parcels and the pickup provider 2/1/0; the pickup
        // provider is expected in slot 1, so slot order follows the kind of provider.
        info.dropOffWarehouse3plCardInfoList = Collections.singletonList(provider("DropCo", 0, 0, 0));
        info.pickupWarehouse3plCardInfoList = Arrays.asList(provider("PickCo", 2, 1, 0));
        card.setData(info);

        assertEquals("PickCo", ((TextView) card.findViewById(R.id.tv_provider_1)).getText().toString());
        assertEquals("DropCo", ((TextView) card.findViewById(R.id.tv_provider_2)).getText().toString());
        // Slot 1's provider has parcels (2 succeeded, 1 failed), so its dots show.
        assertEquals(View.VISIBLE, card.findViewById(R.id.lsv_provider_1).getVisibility());
        // A provider with no parcels in any state shows no status dots.
        assertEquals(View.GONE, card.findViewById(R.id.lsv_provider_2).getVisibility());
        // With two providers filled, the divider between the slots shows.
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_provider_divider).getVisibility());
    }

    @Test
    public void aSingleProviderHidesTheSecondSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LogisticCardView card = new LogisticCardView(activity);
        LogisticCardInfo info = new LogisticCardInfo();
        // A null name with 3 pending parcels: the name slot falls back to "N/A", and since there
        // is no second provider, the second slot and the divider are gone.
        info.pickupWarehouse3plCardInfoList = Collections.singletonList(provider(null, 0, 0, 3));
        card.setData(info);

        assertEquals("N/A", ((TextView) card.findViewById(R.id.tv_provider_1)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.tv_provider_2).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_provider_divider).getVisibility());
    }
}
