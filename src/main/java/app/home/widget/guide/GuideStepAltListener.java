package app.home.widget.guide;

import com.binioter.guideview.Component;
import com.global.seller.center.home.advisor.widget.model.GuideViewModel;
import com.shop.sellercenter.R;

/**
 * The other guide step form (a step's guideType 1): the same content shown above its target
 * (advisor_guide_up).
 */
public class GuideStepAltListener extends GuideStepListener {

    public GuideStepAltListener(GuideViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.advisor_guide_up;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_TOP;
    }
}
