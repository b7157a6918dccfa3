/*
 * Starts the product picker activity under Robolectric after filling the static app context it
 * reads, then checks either its views or how it pages its requests. The second test names a stub
 * model class in the start intent. The cast at its end requires the activity's model to be that
 * stub. The stub answers the first page with one item and every load-more with a failure, and
 * records each page number it is asked for. The main looper is drained after each step so posted
 * work finishes before the next pull-up.
 */
package com.global.seller.center.middleware.ui.view.productview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;
import com.global.seller.center.middleware.ui.view.productview.model.ICommonSelectProductModel;
import com.global.seller.center.middleware.ui.view.productview.model.ISelectProductListener;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonSelectProductActivityTest {

    /** The product picker (the base of the voucher and free-shipping pickers) opens with its list and search. */
    @Test
    public void opensWithItsProductListAndSearch() {
        // Context, application and login interface are static, and there is no shared setup
        // method, so each test sets them itself before building the activity.
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());

        CommonSelectProductActivity activity = Robolectric.buildActivity(CommonSelectProductActivity.class,
                new Intent(app, CommonSelectProductActivity.class)).setup().get();

        assertNotNull(activity.findViewById(R.id.common_select_product_list_view));
        assertNotNull(activity.findViewById(R.id.select_product_search_input));
    }

    /** A model whose first page loads and whose further pages fail on the network; it keeps the pages asked for. */
    public static class FailingMoreModel implements ICommonSelectProductModel {
        /**
         * Page numbers in the order requestProductList received them, with duplicates kept, so a
         * repeated request for the same page shows up twice.
         */
        final List<Integer> pages = new ArrayList<>();
        ISelectProductListener listener;

        @Override
        public void setSelectProductListener(ISelectProductListener selectProductListener) {
            // The stub only stores the listener, and requestProductList calls straight into it, so
            // the activity must set it before its first request.
            listener = selectProductListener;
        }

        @Override
        public void requestProductList(String keyword, int pageNo, int pageSize, boolean isLoadMore) {
            pages.add(pageNo);
            if (isLoadMore) {
                // This is the reply the class comment calls a network failure. How the activity
                // handles it decides which page the next pull-up asks for.
                listener.obtainProductList(false, 0, null, "timeout", true);
            } else {
                // Any request that is not a load-more, such as the first load, gets a single
                // default item in a singleton list.
                listener.obtainProductList(true, -1, Collections.singletonList(new CommonSelectProductItemData()), "", false);
            }
        }

        @Override
        public void doSubmitAction(Map<String, String> params, List<CommonSelectProductItemData> itemDataList) {
        }

        @Override
        public boolean doDeleteItem(CommonSelectProductItemData itemData) {
            return false;
        }
    }

    /** A pull-up whose page fails to load asks for that same page on the next pull-up. */
    @Test
    public void pullUpAfterAFailedPageAsksForThatPageAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext2.setContext(app);
        AppContext2.setApplication(app);
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        Intent intent = new Intent(app, CommonSelectProductActivity.class)
                .putExtra(CommonSelectProductActivity.INTENT_PARAM_MODEL, FailingMoreModel.class.getName());
        CommonSelectProductActivity activity = Robolectric.buildActivity(CommonSelectProductActivity.class, intent).setup().get();
        // Drains the main looper so any work the first load posted runs before the first pull-up.
        shadowOf(Looper.getMainLooper()).idle();

        activity.onPullUp();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onPullUp();
        shadowOf(Looper.getMainLooper()).idle();

        // Trace: setup asks for page 1, and the first pull-up asks for page 2, which fails. The
        // second pull-up asks for page 2 again rather than 3, giving [1, 2, 2].
        assertEquals(Arrays.asList(1, 2, 2), ((FailingMoreModel) activity.model).pages);
    }
}
