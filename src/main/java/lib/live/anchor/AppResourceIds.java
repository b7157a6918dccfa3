/*
 * Repeats ids from the app's R class as constants, in nested classes by kind: drawables, layouts
 * and view ids. Each constant has the same name and value as its R entry. Code can therefore refer
 * to these classes instead of R. Adding or renaming a resource means editing the matching line
 * here, or this class stops compiling.
 */
package lib.live.anchor;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResourceIds {

    /**
     * Drawable ids: an up icon and a down icon for stat info.
     */
    public static final class DrawableIds {
        public static final int icon_stat_info_down = R.drawable.icon_stat_info_down;
        public static final int icon_stat_info_up = R.drawable.icon_stat_info_up;
    }

    /**
     * Layout ids: a live info summary fragment and an anchor live info item.
     */
    public static final class LayoutIds {
        public static final int fragment_anchor_live_info_summary = R.layout.fragment_anchor_live_info_summary;
        public static final int laz_anchor_live_info_item = R.layout.laz_anchor_live_info_item;
    }

    /**
     * View ids. Most stats come as a pair: a value field X and a matching XRateTextView.
     */
    public static final class ViewIds {
        public static final int btn = R.id.btn;
        public static final int commentRateTextView = R.id.commentRateTextView;
        public static final int commentTextView = R.id.commentTextView;
        public static final int detailInfos = R.id.detailInfos;
        public static final int newContent = R.id.newContent;
        public static final int newFollowersRateTextView = R.id.newFollowersRateTextView;
        public static final int newFollowersTextView = R.id.newFollowersTextView;
        public static final int pdpClickRateTextView = R.id.pdpClickRateTextView;
        public static final int pdpClickTextView = R.id.pdpClickTextView;
        public static final int peakRateTextView = R.id.peakRateTextView;
        public static final int peakTextView = R.id.peakTextView;
        public static final int productClicksRateTextView = R.id.productClicksRateTextView;
        public static final int productClicksTextView = R.id.productClicksTextView;
        public static final int recordImageView = R.id.recordImageView;
        public static final int recordLayout = R.id.recordLayout;
        public static final int repliesRateTextView = R.id.repliesRateTextView;
        public static final int repliesTextView = R.id.repliesTextView;
        public static final int streamTimeTextView = R.id.streamTimeTextView;
        /**
         * The constant keeps R's own spelling, summay. It must match the resource name exactly.
         */
        public static final int summay = R.id.summay;
        public static final int title = R.id.title;
        public static final int totalAudiencesRateTextView = R.id.totalAudiencesRateTextView;
        public static final int totalAudiencesTextView = R.id.totalAudiencesTextView;
        public static final int uvRateTextView = R.id.uvRateTextView;
        public static final int uvTextView = R.id.uvTextView;
    }
}
