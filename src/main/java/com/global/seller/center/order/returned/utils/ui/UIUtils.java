/*
 * Static helpers for the returned-order screens: they preview images, open a video player route,
 * show anchored tip, tab and sort popups, set tab badge counts and manage a media GridLayout.
 * Popups made by createDimmedPopup set the host activity window alpha to 0.5 when they are
 * created, and restore it to 1 from their dismiss listener. Click handlers built here report
 * through the three nested listener interfaces, then dismiss the popup that owns them. The media
 * helpers insert new items just before the grid's last child, and getImageCountText leaves that
 * child out of its count.
 */
package com.global.seller.center.order.returned.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.toast.DensityUtil;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.xpopup.interfaces.XPopupImageLoader;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.order.returned.bean.history.VideoInfo;
import com.global.seller.center.order.returned.bean.tab.Item;
import com.global.seller.center.order.returned.utils.Sort;
import com.global.seller.center.router.api.INavigatorService;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import config.NavConfig;

import imageprocess.ExifOrientationProcessor;
import imageprocess.ImageLoadHelper;

import popup.PopupDefaults;

import app.context.AppContext2;

import dialog.ConfirmDialogFactory;

import service.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every member is static and works only on the views, contexts and listeners
 * passed in.
 */
public class UIUtils {

    /**
     * Opens a single-image popup for imageUrl. The loader draws the image and supplies no local
     * file for it.
     */
    public static void showImagePreview(Context context, String imageUrl) {
        new PopupDefaults.PopupBuilder(context)
            .showSingleImage(null, imageUrl, new XPopupImageLoader() {
                @Override
                public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                    // The uri handed back is the imageUrl given to showSingleImage, so the cast to
                    // String holds; the image is loaded at scale 1.0 through an
                    // ExifOrientationProcessor.
                    ImageLoadHelper.loadImageWithProcessor(imageView, (String) uri, 1.0F, new ExifOrientationProcessor());
                }

                @Override
                public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                    // A null return means the popup gets no File for this image.
                    return null;
                }
            }).show();
    }

    /**
     * Builds the "/video_play" URI from the configured scheme and host, and passes the path in a
     * Bundle with the cache flag set to false.
     */
    public static void openVideoPlayer(Context context, String path) {
        Bundle videoPlayBundle = new Bundle();
        videoPlayBundle.putString("key_video_path", path);
        videoPlayBundle.putBoolean("key_cache_enabled", false);
        Uri videoPlayUri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/video_play").build();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, videoPlayUri.toString(), videoPlayBundle);
    }


    /**
     * The context must be an Activity, or the cast below throws ClassCastException. The window is
     * dimmed here at creation, not when the popup is shown; only the dismiss listener set below
     * restores it.
     */
    public static PopupWindow createDimmedPopup(Context context) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        Activity activity = (Activity) context;
        setWindowAlpha(activity, 0.5f);
        popupWindow.setOnDismissListener(() -> restoreWindowAlpha(activity));
        return popupWindow;
    }

    /**
     * Builds a 200dp-wide text bubble and places it centred over the anchor, either above it or
     * below it. The popup is shown from inside this method and no reference to it is returned.
     */
    public static void showTipPopup(Context context, View anchorView, String tip) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        LinearLayout linearLayout = new LinearLayout(context);
        int popupWidthPx = DensityUtil.dp2px(context, 200);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(popupWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tipTextView = new TextView(context);
        tipTextView.setLayoutParams(layoutParams);
        int paddingDp = DensityUtil.dp2px(context, 12);

        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        tipTextView.setText(tip);
        tipTextView.setTextSize(13);
        tipTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
        tipTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.order_returned_popup_bg));

        linearLayout.addView(tipTextView);
        popupWindow.setContentView(linearLayout);
        // The content is measured before it is shown, so popupH holds a real height for the
        // above-or-below choice.
        linearLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupH = linearLayout.getMeasuredHeight();
        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);
        // These are the anchor's measured sizes, so the anchor must already have been laid out.
        int anchor_height = anchorView.getMeasuredHeight();
        int tipViewViewWidth = anchorView.getMeasuredWidth();
        // This margin is in raw pixels, not dp. For example, an anchor top at y=300 with
        // popupH=150 gives 300-150=150<200, so the bubble goes below, at 300+anchor height. At
        // y=500 it gives 350>=200, so the bubble goes above, at y=350.
        int marginBetweenViewAndTipPopup = 200;
        // Show below the anchor when there is not enough room above it
        if ((locations[1] - popupH) < marginBetweenViewAndTipPopup) {
            // This centres the bubble under the anchor. For example, anchor x=400, anchor width 80
            // and popup width 400 give 400+40-200=240.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                locations[0] + tipViewViewWidth / 2 - popupWidthPx / 2,
                locations[1] + anchor_height);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                locations[0] + tipViewViewWidth / 2 - popupWidthPx / 2,
                locations[1] - popupH);
        }
    }

    /**
     * A null item and an empty tip both count as no tip. The result is true exactly when
     * getEffectiveTip returns a non-null tip.
     */
    public static boolean hasAnyTip(Item mediator, Item item) {
        boolean baseTip = false;
        if (item != null && !TextUtils.isEmpty(item.getTip())) {
            baseTip = true;
        }
        boolean tip = false;
        if (mediator != null && !TextUtils.isEmpty(mediator.getTip())) {
            tip = true;
        }
        return baseTip || tip;
    }

    /**
     * Returns without showing anything for a non-Activity context or an empty key. Spaces in the
     * key become underscores to form the string name; for example, "refund rule" looks up
     * "order_returned_refund_rule".
     */
    public static void showHelpDialog(Context context, String key) {
        if (!(context instanceof Activity) || TextUtils.isEmpty(key)) {
            return;
        }
        Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context)
            .inflate(R.layout.order_returned_dialog_qa, null);
        TextView contentView = view.findViewById(R.id.content_view);

        String qaContent = ConfirmDialogFactory.getLocalizedString(context, "order_returned_" + key.replaceAll(" ", "_"));
        contentView.setText(qaContent);
        // The button only closes the dialog; it reports nothing back.
        view.findViewById(R.id.i_see_btn).setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The order of steps matters here. The dimmed popup is created first, which dims the window at
     * once. The rows are then built against that same popup, so a row tap can dismiss it, and
     * measuring the list fixes the popup width before it is positioned.
     */
    public static void showTabSelectPopup(Context context, View anchor, List<Item> list, ReturnedTabSelectedListener listener) {
        PopupWindow popupWindow = createDimmedPopup(context);
        View contentView = createTabSelectList(context, popupWindow, list, listener);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.setWidth(contentView.getMeasuredWidth());
        popupWindow.setContentView(contentView);
        // This gives screen coordinates: right-aligned with a margin, just below the anchor.
        int[] popupPosition = calculatePopupPosition(context, anchor, contentView);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, popupPosition[0], popupPosition[1]);
    }

    /**
     * Shows a full-width, focusable drop-down with one row per sort option. A divider follows
     * every row, including the last one. Unlike the tab popup, this popup does not dim the window.
     */
    public static void showSortPopup(Context context, View dropView, SortPopupListener listener) {
        LinearLayout contentView = createVerticalLayout(context);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);

        List<Sort> options = getSortOptions();
        for (Sort option : options) {
            TextView textView = createSortItemView(context, option);
            textView.setOnClickListener(v -> onSortItemClick(listener, option, popupWindow, v));
            contentView.addView(textView);
            contentView.addView(createDivider(context));
        }

        // Nothing is shown while the activity is finishing. The cast requires an Activity context.
        if (context != null && !((Activity) context).isFinishing()) {
            popupWindow.showAsDropDown(dropView);
        }
    }

    /**
     * Tabs and list entries are matched by index, so the list needs at least getTabCount()
     * entries, or list.get throws. fastjson's getIntValue yields 0 for a missing key, so that
     * tab's badge is hidden.
     */
    public static void updateTabBadges(TabLayout tabLayout, List<Item> list, JSONObject numbers) {
        int totalTabs = tabLayout.getTabCount();
        for (int i = 0; i < totalTabs; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            Item item = list.get(i);
            if (tab == null || item == null) {
                continue;
            }
            String itemKey = item.getKey();
            int value = numbers.getIntValue(itemKey);
            BadgeDrawable badge = tab.getOrCreateBadge();
            badge.setBackgroundColor(AppContext2.getContext().getResources().getColor(R.color.order_returned_tab_badge));
            // Zero and negative counts hide the badge, but the number is still set, so the badge
            // holds the latest value.
            badge.setVisible(value > 0);
            badge.setNumber(value);
        }
    }

    /**
     * The url parameter plays no part in the item. The video_cover image is cleared here, while
     * addVideoItem leaves it as inflated. Tapping the item previews the path, and tapping
     * iv_delete removes the item and calls listener.delete().
     */
    public static void addImageItem(Context context, GridLayout parent, String path, String url, UploadImageOrVideoListener listener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.order_returned_item_image, parent, false);
        ImageView videoCover = itemView.findViewById(R.id.video_cover);
        videoCover.setImageDrawable(null);
        TUrlImageView photoImageView = itemView.findViewById(R.id.photo);
        photoImageView.setImageUrl(path);
        itemView.setOnClickListener(v -> onImageClick(path, v));
        itemView.findViewById(R.id.iv_delete)
            .setOnClickListener(v -> onImageDelete(parent, itemView, listener, v));
        // Inserting at childCount-1 keeps the grid's last child at the end. With 3 children, the
        // new item takes index 2 and the old last child moves to index 3.
        parent.addView(itemView, parent.getChildCount() - 1);
        // The listener is told only after the view is in the grid.
        listener.add();
    }

    /**
     * Uses the same item layout as images, but shows the local cover URL, and a tap plays the
     * local video path.
     */
    public static void addVideoItem(Context context, GridLayout parent, VideoInfo videoInfo, UploadImageOrVideoListener listener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.order_returned_item_image, parent, false);
        TUrlImageView photoImageView = itemView.findViewById(R.id.photo);
        photoImageView.setImageUrl(videoInfo.getVideoLocalCoverUrl());
        itemView.setOnClickListener(v -> onVideoClick(videoInfo, v));
        itemView.findViewById(R.id.iv_delete)
            .setOnClickListener(v -> onVideoDelete(parent, itemView, listener, v));
        parent.addView(itemView, parent.getChildCount() - 1);
        listener.add();
    }

    /**
     * The last child is not counted. For example, 4 children give "(3/9)". The 9 only appears in
     * this text; nothing here enforces it.
     */
    public static String getImageCountText(ViewGroup gridLayout) {
        return "(" + (gridLayout.getChildCount() - 1) + "/9)";
    }

    /**
     * Builds one row per Item, in list order. An unselected row keeps its marker INVISIBLE rather
     * than GONE, so the marker's space stays and all rows line up.
     */
    public static View createTabSelectList(Context context, PopupWindow popupWindow, List<Item> data,
        ReturnedTabSelectedListener listener) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.order_returned_tab_popup);
        for (Item option : data) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.order_returned_tab_select_item, null);
            ImageView imageView = relativeLayout.findViewById(R.id.selected_view);
            TextView textView = relativeLayout.findViewById(R.id.text_view);
            textView.setText(option.getText());
            imageView.setVisibility(option.isSelected() ? View.VISIBLE : View.INVISIBLE);
            textView.setTextColor(context.getResources().getColor(
                option.isSelected() ? R.color.order_returned_blue : R.color.order_returned_black
            ));
            relativeLayout.setOnClickListener(v -> onTabItemClick(listener, option, popupWindow, v));
            linearLayout.addView(relativeLayout);
        }
        return linearLayout;
    }

    /**
     * The key is reported before dismiss. For a popup from createDimmedPopup, dismiss then
     * restores the window alpha.
     */
    public static void onTabItemClick(ReturnedTabSelectedListener listener, Item item, PopupWindow popupWindow, View v) {
        listener.selected(item.getKey());
        popupWindow.dismiss();
    }

    /**
     * Returns {x, y} in screen pixels, where y is the anchor's bottom edge. For example, screen
     * width 1080, 15dp at density 3 (=45) and content width 300 give x=1080-45-300=735.
     */
    public static int[] calculatePopupPosition(Context context, View anchor, View contentView) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int frameHeight = anchor.getMeasuredHeight() + anchorLocation[1];
        // Align the popup to the right screen edge with a 15dp margin, just below the anchor
        int x = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 15) - contentView.getMeasuredWidth();
        return new int[]{x, frameHeight};
    }

    /**
     * This is the white, full-width container used as the sort popup's content.
     */
    public static LinearLayout createVerticalLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        return linearLayout;
    }

    /**
     * A full-width divider one pixel high.
     */
    public static View createDivider(Context context) {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(context.getResources().getColor(R.color.order_returned_divider));
        return view;
    }

    /**
     * Each row is 44dp tall with a 12dp left margin. The text comes from the option's string
     * resource id.
     */
    public static TextView createSortItemView(Context context, Sort option) {
        TextView textView = new TextView(context);
        int dpHeight = DensityUtil.dp2px(context, 44);
        int dpMarginStart = DensityUtil.dp2px(context, 12);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpHeight);
        params.leftMargin = dpMarginStart;
        textView.setLayoutParams(params);
        textView.setText(option.getTitleRes());
        return textView;
    }

    /**
     * The chosen Sort is reported first, and then the drop-down is closed.
     */
    public static void onSortItemClick(SortPopupListener listener, Sort option, PopupWindow popupWindow, View text) {
        listener.select(option);
        popupWindow.dismiss();
    }

    /**
     * Builds a new list on each call. The order of entries sets the order of rows: newest first,
     * then oldest.
     */
    public static List<Sort> getSortOptions() {
        List<Sort> options = new ArrayList<>(2);
        options.add(Sort.NEWEST_ORDER_CREATE);
        options.add(Sort.OLDEST_ORDER_CREATE);
        return options;
    }

    /**
     * Previews the same path that was shown in the grid item.
     */
    public static void onImageClick(String path, View view) {
        showImagePreview(view.getContext(), path);
    }

    /**
     * Removes the grid item first and then notifies the listener, so a count taken in delete()
     * already leaves this item out.
     */
    public static void onImageDelete(GridLayout parent, View itemView, UploadImageOrVideoListener listener, View view) {
        parent.removeView(itemView);
        listener.delete();
    }

    /**
     * Works the same way for video items as onImageDelete does for images.
     */
    public static void onVideoDelete(GridLayout parent, View photo, UploadImageOrVideoListener listener, View view) {
        parent.removeView(photo);
        listener.delete();
    }

    /**
     * Plays the local video URL, not the cover URL.
     */
    public static void onVideoClick(VideoInfo videoInfo, View view) {
        openVideoPlayer(view.getContext(), videoInfo.getVideoLocalUrl());
    }

    /**
     * The item's tip wins over the mediator's, and empty strings are skipped. For example, item ""
     * and mediator "A" give "A", and both empty give null.
     */
    public static String getEffectiveTip(Item mediator, Item item) {
        String tip2 = item != null ? item.getTip() : null;
        String tip = mediator != null ? mediator.getTip() : null;
        if (!TextUtils.isEmpty(tip2)) {
            return tip2;
        } else if (!TextUtils.isEmpty(tip)) {
            return tip;
        }
        return null;
    }

    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND, and any other value adds it. The attributes
     * are written back last, so the new alpha takes effect together with the flag change.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * This is what the dismiss listener set in createDimmedPopup calls.
     */
    public static void restoreWindowAlpha(Activity activity) {
        setWindowAlpha(activity, 1);
    }

    /**
     * The clicked view is ignored; the dialog is simply closed.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // ===================================================INTERFACES======================================================

    public interface SortPopupListener {
        /**
         * Receives the Sort row the user tapped.
         */
        void select(Sort option);
    }

    public interface ReturnedTabSelectedListener {
        /**
         * Receives the key of the tapped Item, not the Item itself.
         */
        void selected(String key);
    }

    /**
     * add() is called after a media item is inserted and delete() after one is removed, so
     * implementers can keep a running count.
     */
    public interface UploadImageOrVideoListener {
        void add();

        void delete();
    }



}
