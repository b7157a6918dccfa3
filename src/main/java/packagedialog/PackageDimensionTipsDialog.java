/*
 * Bottom dialog that shows package dimension guidance as HTML text and an image, with a fixed
 * English title and a Got It button. setTips must be called before the dialog is created, because
 * onCreate reads tipsHtml and tipsImageUrl only once to fill the views.
 */
package packagedialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class PackageDimensionTipsDialog extends KeyboardAwareBottomDialog<Void> {

    public String tipsHtml;
    public String tipsImageUrl;

    public TextView tipsText;
    public TUrlImageView tipsImage;

    public PackageDimensionTipsDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public String getTitleText() {
        return "Package Dimension";
    }

    @Override
    public String getSaveText() {
        return "Got It";
    }

    @Override
    public int getContentHeight() {
        // Half the screen height, truncated to whole pixels.
        return (int) (DisplayUtils.getScreenHeight() * 0.5);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_package_dimension_tips;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipsText = findViewById(R.id.tv_tips);
        tipsImage = findViewById(R.id.iv_tips);
        // Empty or null HTML hides the text view, and an empty or null URL hides the image the
        // same way.
        if (TextUtils.isEmpty(tipsHtml)) {
            tipsText.setVisibility(View.GONE);
        } else {
            tipsText.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the HTML string into styled text for the view.
            tipsText.setText(Html.fromHtml(tipsHtml));
        }
        if (TextUtils.isEmpty(tipsImageUrl)) {
            tipsImage.setVisibility(View.GONE);
        } else {
            tipsImage.setVisibility(View.VISIBLE);
            tipsImage.setImageUrl(tipsImageUrl);
        }
    }

    /**
     * Only stores the values. Calling this after onCreate does not update views that are already
     * shown.
     */
    public void setTips(String textHtml, String imageUrl) {
        tipsHtml = textHtml;
        tipsImageUrl = imageUrl;
    }
}
