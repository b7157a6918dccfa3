/*
 * Exposes the capture button, camera preview, video record layout and two message strings from the
 * app's R class under nested classes. Another class with this simple name lives in
 * shared.res.generated.app.
 */
package shared.resources.app.base;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * Importing both AppResources classes in one file needs one of them fully qualified.
     */
    public static final class Id {
        public static final int button_capture = R.id.button_capture;
        public static final int camera_preview = R.id.camera_preview;
    }

    public static final class Layout2 {
        public static final int activity_video_record = R.layout.activity_video_record;
    }

    public static final class StringRes2 {
        public static final int lazada_addproduct_error_camera_init_failed = R.string.lazada_addproduct_error_camera_init_failed;
        public static final int lazada_addproduct_permisson_require_video_record = R.string.lazada_addproduct_permisson_require_video_record;
    }
}
