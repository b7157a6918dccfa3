package products.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.global.seller.center.products_v2.bean.ProductOverview;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;
import config.NavConfig;
import service.ServiceLocator;

/**
 * The product list's overview, as its overview bar opens it: the listing limit as a share of the
 * cap, the QC action only with issues, and the quality action that fits a shop without products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductOverviewDialogTest {

    @Test
    public void showsLimitIssuesAndTheMatchingAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext2.context = activity.getApplication();
        List<String> opened = new ArrayList<>();
        ServiceLocator.getInstance().services.put(INavigatorService.class, new INavigatorService() {
            @Override
            public void init(Context context) {
            }

            @Override
            public boolean navigate(Context context, String url) {
                opened.add(url);
                return true;
            }

            @Override
            public boolean navigate(Context context, String url, Bundle arguments) {
                return navigate(context, url);
            }

            @Override
            public boolean navigateThoughSecurityCheck(Context context, String url, Bundle arguments) {
                return navigate(context, url);
            }

            @Override
            public boolean navigateForResult(Activity context, int requestCode, String url, Bundle arguments) {
                return navigate(context, url);
            }
        });
        try {
            ProductOverview overview = new ProductOverview();
            overview.itemLimitation = new ProductOverview.ItemLimitation();
            overview.itemLimitation.onlineProductCount = "120";
            overview.itemLimitation.itemLimitCount = "500";
            overview.policyViolation = new ProductOverview.PolicyViolation();
            overview.policyViolation.count = "0";
            overview.productQuality = new ProductOverview.ProductQuality();
            overview.productQuality.actionType = "noProduct";

            ProductOverviewDialog.showOverview(activity, overview);
            ProductOverviewDialog.showOverview(activity, overview);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            ProductOverviewDialog dialog = (ProductOverviewDialog) ShadowDialog.getLatestDialog();

            assertEquals("120 / 500", ((TextView) dialog.findViewById(R.id.tv_product_limitation_value)).getText().toString());
            assertEquals(24, ((ProgressBar) dialog.findViewById(R.id.pb_product_limitation)).getProgress());
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_product_qcalert_action).getVisibility());

            dialog.findViewById(R.id.tv_product_optimize_action).performClick();
            assertEquals(NavConfig.getNativeUrlPrefix() + "/lightpublish/presentSemi", opened.get(0));

            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ProductOverviewDialog.showing);
        } finally {
            ServiceLocator.getInstance().services.remove(INavigatorService.class);
        }
    }
}
