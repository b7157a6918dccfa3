package app.home.widget.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.global.seller.center.home.advisor.widget.listener.GuideSkipListener;
import com.global.seller.center.home.advisor.widget.model.GuideViewModel;
import com.shop.sellercenter.R;

/**
 * One guide step shown below its target (advisor_guide_down): the step's image, title and text,
 * shifted by the step's offsets. "Skip" hands over to the skip listener; a tap elsewhere falls
 * through to the guide, which closes the step and so moves on to the next one.
 */
public class GuideStepListener implements Component {

    protected final GuideViewModel viewModel;
    protected GuideSkipListener skipListener;

    public GuideStepListener(GuideViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setSkipListener(GuideSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    protected int getLayoutId() {
        return R.layout.advisor_guide_down;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        ImageView image = view.findViewById(R.id.guide_img);
        if (viewModel.guideImgId != 0) {
            image.setImageResource(viewModel.guideImgId);
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.guide_title)).setText(viewModel.guideTitle);
        ((TextView) view.findViewById(R.id.tv_msg)).setText(viewModel.guideContent);
        view.findViewById(R.id.tv_skip).setOnClickListener(v -> {
            if (skipListener != null) {
                skipListener.skip();
            }
        });
        return view;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return viewModel.xOffset;
    }

    @Override
    public int getYOffset() {
        return viewModel.yOffset;
    }
}
