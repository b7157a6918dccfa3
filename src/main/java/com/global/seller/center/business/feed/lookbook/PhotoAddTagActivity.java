/*
 * Shows the first image of the path array it is started with inside a square container sized to
 * the screen width. After the image loads, it resizes the tag layout to keep the image's aspect
 * ratio. Images are loaded with Phenix, and the resize is posted to the tag layout's message
 * queue.
 */
package com.global.seller.center.business.feed.lookbook;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.global.seller.center.business.feed.R;
import com.global.seller.center.photo.crop.view.PictureTagLayout;
import com.global.seller.center.middleware.core.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhotoAddTagActivity extends AbsBaseActivity {
    private String[] imageList;
    private RelativeLayout imageContainer;
    private Drawable imageDrawable;
    private PictureTagLayout tagLayout;
    private int coreImgIndex;
    private ImageView tagImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_photo_add_tag);
        imageList = getIntent().getStringArrayExtra("imgList");
        // PhotoCropActivity passes its selectedIndex here, which can be -1; the default of 1
        // applies only when the extra is absent.
        coreImgIndex = getIntent().getIntExtra("coreImgIndex",1);

        // Without the path array there is nothing to show, so the activity closes before any view
        // lookups.
        if (imageList == null) {
            finish();
            return;
        }
        imageContainer = findViewById(R.id.img_container);
        tagImageView = findViewById(R.id.tag_img);
        tagLayout = findViewById(R.id.tag_layout);
        // Only imageList[0] is loaded; the other entries are kept in the field but not displayed
        // here.
        Phenix.instance().load(imageList[0]).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Progressive loads can report intermediate drawables first; only the final,
                // non-null one is kept, so the resize runs on real dimensions.
                if (event.getDrawable() != null && !event.isIntermediate()) {
                    imageDrawable = event.getDrawable();
                    tagImageView.setImageDrawable(imageDrawable);
                    // The resize is posted to tagLayout so it runs on that view's UI message queue
                    // rather than inside the load callback.
                    tagLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // Landscape images keep full width and scale the height, e.g. 1200x800
                            // on a 1080-wide screen gives a height of 1080*800/1200 = 720.
                            if (imageDrawable.getIntrinsicWidth() > imageDrawable.getIntrinsicHeight()) {
                                ViewGroup.LayoutParams layoutParams = tagLayout.getLayoutParams();
                                layoutParams.height = (int) (DisplayUtils.getScreenWidth() * ((float) imageDrawable.getIntrinsicHeight() / imageDrawable.getIntrinsicWidth()));
                                tagLayout.setLayoutParams(layoutParams);
                            } else if (imageDrawable.getIntrinsicWidth() < imageDrawable.getIntrinsicHeight()) {
                                ViewGroup.LayoutParams layoutParams = tagLayout.getLayoutParams();
                                layoutParams.width = (int) (DisplayUtils.getScreenWidth() * ((float) imageDrawable.getIntrinsicWidth() / imageDrawable.getIntrinsicHeight()));
                                tagLayout.setLayoutParams(layoutParams);
                            }
                        }
                    });
                }
                return true;
            }
        }).fetch();

        // The container is made a square whose sides equal the screen width, matching the crop
        // area in PhotoCropActivity.
        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
        layoutParams.height = DisplayUtils.getScreenWidth();
        imageContainer.setLayoutParams(layoutParams);
    }
}
