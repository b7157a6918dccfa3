/*
 * Title bar widget that inflates the block_titlebar layout. In immersive mode it extends the bar
 * under the status bar: top padding equals the status bar height, and the total height becomes the
 * status bar height plus the standard title bar height.
 */
package titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.kit.utils.DeviceUtils2;
import com.shop.sellercenter.R;

import util.ScreenUtil;

/**
 * Title 栏样式
 */
public class AeTitleWidget extends BaseWidget {

    public AeTitleWidget(Context tContext) {
        super(tContext, "AETitleWidget", null);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflating with the container but without attaching gives the root layout params from
        // that container, which the immersive branch needs.
        rootView = inflater.inflate(R.layout.block_titlebar, container, false);
        {

            //沉浸式模式
            if (DeviceUtils2.isImmersiveMode()) {
                rootView.setPadding(0, ScreenUtil.getStatusBarHeight(context), 0, 0);

                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                // For example a 72 px status bar and a 144 px title bar give a height of 216 px.
                layoutParams.height = ScreenUtil.getStatusBarHeight(context) + context.getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height);
                rootView.setLayoutParams(layoutParams);
            }
            else {
                // Outside immersive mode the padding is forced to zero, replacing any padding set
                // in the layout.
                rootView.setPadding(0, 0, 0, 0);
            }
        }
        return rootView;
    }
}
