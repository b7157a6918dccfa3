/*
 * Shows the first image from the "imgList" intent extra inside a square container as wide as the
 * screen, and fits the tag layer over it to the image's aspect ratio. Phenix fetches the image
 * asynchronously. Its success listener keeps the final drawable, displays it, and posts a resize
 * of the tag layout to run later.
 */
package com.global.seller.center.photo.crop;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.photo.crop.view.PictureTagLayout;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import shared.lib.app.core.module.res.R;

public class PhotoAddTagActivity extends AbsBaseActivity {

    private RelativeLayout imgContainer;
    private ImageView tagImg;
    private PictureTagLayout tagLayout;
    private String[] imgList;
    private int coreImgIndex;
    private Drawable drawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_photo_add_tag);
        // A missing imgList closes the activity before any view lookups or loading start.
        imgList = getIntent().getStringArrayExtra("imgList");
        coreImgIndex = getIntent().getIntExtra("coreImgIndex", 1);
        if (imgList == null) {
            finish();
            return;
        }
        imgContainer = findViewById(R.id.img_container);
        tagImg = findViewById(R.id.tag_img);
        tagLayout = findViewById(R.id.tag_layout);

        Phenix.instance().load(imgList[0]).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succEvent) {
                // Only a non-null, non-intermediate drawable is used, so intermediate results
                // don't trigger the display or the resize.
                if (succEvent.getDrawable() != null && !succEvent.isIntermediate()) {
                    drawable = succEvent.getDrawable();
                    tagImg.setImageDrawable(drawable);
                    // The resize is posted to the tag layout's queue, so it runs on that view's
                    // thread after the current pass.
                    tagLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Landscape images keep the width and shrink the height. For 1200x800
                            // on a 1080-px-wide screen, the height is 800/1200*1080 = 720. A
                            // square image leaves the params unchanged.
                            if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                                ViewGroup.LayoutParams layoutParams = tagLayout.getLayoutParams();
                                layoutParams.height = (int) ((drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth()) * ScreenUtils.getScreenWidth());
                                tagLayout.setLayoutParams(layoutParams);
                            } else if (drawable.getIntrinsicWidth() < drawable.getIntrinsicHeight()) {
                                ViewGroup.LayoutParams layoutParams = tagLayout.getLayoutParams();
                                // Portrait images shrink the width instead: 800x1200 gives
                                // 800/1200*1080 = 720 px wide.
                                layoutParams.width = (int) ((drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()) * ScreenUtils.getScreenWidth());
                                tagLayout.setLayoutParams(layoutParams);
                            }
                        }
                    });
                }
                return true;
            }
        }).fetch();
        // This runs right away, not in the fetch callback, and makes the container square with
        // sides equal to the screen width.
        ViewGroup.LayoutParams layoutParams = imgContainer.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth();
        imgContainer.setLayoutParams(layoutParams);
    }


}
