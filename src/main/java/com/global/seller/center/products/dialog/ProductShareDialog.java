/*
 * Shows a non-hideable bottom sheet that the share library drives through ISharePanel. initView
 * inflates the layout, keeps shareInfo and sets up cancel reporting. bindSharePlatformList then
 * adds up to two grid rows to platformContainer: installed SNS apps, then
 * copy-link/SMS/download/system actions. Taps go from each PlatformViewHolder through
 * OnItemClickListener to the library's ShareUIListener. The close button and the cancel listener
 * share cancelledByUser, so onUiCancel can tell a close-button cancel from any other. initView
 * must run before bindSharePlatformList, because addPlatformRow writes into the container that
 * initView assigns.
 */
package com.global.seller.center.products.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SpanLayoutManager;

import com.global.seller.center.globalui.dialog.BaseBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.PlatformSubChannel;
import com.zalnotra.android.share.ui.ISharePanel;
import com.zalnotra.android.share.ui.ShareUIListener;
import com.zalnotra.android.share.utils.SharePlatformUtils;

import app.display.DisplayUtils;
import app.seller.center.shared.products.ProductsRes;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProductShareDialog extends BaseBottomSheetDialog implements ISharePanel {
    /**
     * Assigned only in initView. Until then it is null, and addPlatformRow would throw when it
     * adds a row.
     */
    public ViewGroup platformContainer;
    /**
     * Adapter view types. TYPE_APP loads icons from installed packages. TYPE_OTHER uses drawable
     * resources on the tip background.
     */
    private static final int TYPE_APP = 1;
    private static final int TYPE_OTHER = 2;
    // Set when the close button triggers the cancel
    public boolean cancelledByUser;
    public ShareInfo shareInfo;

    public ProductShareDialog(@NonNull Context context) {
        super(context);
        this.cancelledByUser = false;
    }

    /**
     * Starts from the library's "other" platforms, keeps only COPY_LINK, SMS, DOWNLOAD and SYSTEM,
     * and sorts them by ascending platform type value. The returned list may be null or empty, and
     * addPlatformRow then adds no row.
     */
    public static List<ISharePlatform> filterAndSortPlatforms(List<ISharePlatform> list) {
        List<ISharePlatform> filtered = SharePlatformUtils.filterOtherPlatformList(list);
        if (filtered != null && !filtered.isEmpty()) {
            // Removes through the iterator, because removing from the list inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator<ISharePlatform> it = filtered.iterator();
            while (it.hasNext()) {
                ShareRequest.SHARE_PLATFORM platformType = it.next().getPlatformType();
                if (platformType != ShareRequest.SHARE_PLATFORM.COPY_LINK
                        && platformType != ShareRequest.SHARE_PLATFORM.SMS
                        && platformType != ShareRequest.SHARE_PLATFORM.DOWNLOAD
                        && platformType != ShareRequest.SHARE_PLATFORM.SYSTEM) {
                    it.remove();
                }
            }
            // Orders by the enum's numeric value. For example, values 3 and 1 compare as 2, so the
            // platform with value 1 comes first.
            Collections.sort(filtered, new Comparator<ISharePlatform>() {
                @Override
                public int compare(ISharePlatform o1, ISharePlatform o2) {
                    return o1.getPlatformType().getValue() - o2.getPlatformType().getValue();
                }
            });
        }
        return filtered;
    }

    /**
     * Appends one grid row of platforms to platformContainer. A null or empty list adds no view. isAppRow
     * picks the installed-app row (app icons, 4dp top margin) over the action row (tip background,
     * 20dp top margin).
     */
    public void addPlatformRow(final List<ISharePlatform> list, final ShareUIListener listener, boolean isAppRow) {
        if (list != null && !list.isEmpty()) {
            Context context = getContext();
            // Each row gets its own RecyclerView and adapter, so the app row and the action row
            // lay out and bind separately.
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new SpanLayoutManager(context, 4, DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 10), 0, 0, false));
            recyclerView.setAdapter(new SharePlatformAdapter(list, isAppRow ? TYPE_APP : TYPE_OTHER, new ProductShareDialog.OnItemClickListener() {
                @Override
                public void onItemClick(ISharePlatform iSharePlatform, int position) {
                    // Instagram is switched to its feed sub-channel before the library hears of
                    // the choice. Every other platform is passed on unchanged.
                    if (iSharePlatform.getPlatformType() == ShareRequest.SHARE_PLATFORM.INSTAGRAM) {
                        iSharePlatform.setSubChannel(PlatformSubChannel.INS_FEED);
                    }
                    listener.onPlatformSelected(iSharePlatform);
                }
            }));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DisplayUtils.dpToPx(context, isAppRow ? 4 : 20);
            platformContainer.addView(recyclerView, layoutParams);
        }
    }

    @Override
    public void bindBannerInfo(Context context, String url, Bitmap bitmap, @NonNull ShareUIListener shareUIListener) {
    }

    @Override
    public void bindSharePlatformList(Context context, List<ISharePlatform> list, ShareUIListener listener) {
        // The call order sets the row order: SNS apps go above the action row. Both rows are
        // filtered from the same incoming list.
        addPlatformRow(filterSnsPlatforms(list), listener, true);
        addPlatformRow(filterAndSortPlatforms(list), listener, false);
    }

    @Override
    public void close(ISharePlatform iSharePlatform) {
        // The platform argument is not used. dismiss() does not fire the OnCancelListener, so
        // closing through the library does not report onUiCancel.
        super.dismiss();
    }

    public List<ISharePlatform> filterSnsPlatforms(List<ISharePlatform> list) {
        // Unlike filterAndSortPlatforms, this returns the library's SNS filter result without
        // further filtering or sorting.
        return SharePlatformUtils.filterSNSPlatformList(list);
    }

    @Override
    public View initView(Context context, boolean fullScreen,
                         @Nullable String title,
                         @Nullable String subTitle,
                         @Nullable final ShareInfo shareInfo,
                         @NonNull final ShareUIListener listener) {
        this.shareInfo = shareInfo;
        // Inflated with no parent and then set as the dialog content, so findViewById calls below
        // resolve against this layout.
        View inflate = LayoutInflater.from(context).inflate(ProductsRes.LayoutRes2.products_share_dialog, null);
        setContentView(inflate);
        this.platformContainer = inflate.findViewById(ProductsRes.IdRes2.container);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Reports the flag, then clears it. A later cancel that does not come from the
                // close button, such as a back press, then reports false.
                listener.onUiCancel(cancelledByUser);
                cancelledByUser = false;
            }
        });
        findViewById(ProductsRes.IdRes2.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before cancel(), because cancel() runs the listener that
                // reads it. Reversing the order would report false.
                cancelledByUser = true;
                cancel();
            }
        });
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not hideable, so the sheet cannot be swiped away. It closes only through cancel, close
        // or dismiss.
        getBehavior().setHideable(false);
    }

    @Override
    public void onStart() {
        // Asks for the fully expanded state each time the dialog starts, so the sheet opens
        // expanded on every show.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        super.onStart();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Applies hideable=false again after the superclass call, so changing cancelability cannot
        // make the sheet swipe-dismissable.
        getBehavior().setHideable(false);
    }

    @Override
    public void show(ShareUIListener listener) {
        // The listener is ignored; this simply shows the dialog.
        show();
    }

    /**
     * Backs one platform row. A single view type is fixed per adapter, and clicks are forwarded
     * through OnItemClickListener.
     */
    public static class SharePlatformAdapter extends RecyclerView.Adapter<SharePlatformAdapter.PlatformViewHolder> {
        private final int viewType;
        private final List<ISharePlatform> platforms;
        /**
         * Keyed by platform object through its equals/hashCode. Each platform's icon is resolved
         * once for the life of the adapter.
         */
        private final HashMap<ISharePlatform, Drawable> iconCache = new HashMap();
        /**
         * Maps the library's default icon resource IDs to this module's replacement drawables. An
         * ID with no entry keeps the library icon.
         */
        private final androidx.collection.SparseArrayCompat<Integer> iconResMap = new SparseArrayCompat<>();
        private final OnItemClickListener itemClickListener;

        public SharePlatformAdapter(List<ISharePlatform> list, int viewType, OnItemClickListener itemClickListener) {
            this.iconResMap.put(ProductsRes.DrawableRes2.share_sdk_icon_facebook, ProductsRes.DrawableRes2.products_ic_share_facebook);
            this.iconResMap.put(ProductsRes.DrawableRes2.share_sdk_icon_copylink, ProductsRes.DrawableRes2.products_ic_share_link);
            this.iconResMap.put(ProductsRes.DrawableRes2.share_sdk_icon_sms, ProductsRes.DrawableRes2.products_ic_share_sms);
            this.iconResMap.put(ProductsRes.DrawableRes2.share_sdk_icon_download, ProductsRes.DrawableRes2.products_ic_share_download);
            this.iconResMap.put(ProductsRes.DrawableRes2.share_sdk_icon_more, ProductsRes.DrawableRes2.products_ic_share_system);
            this.platforms = list;
            this.viewType = viewType;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull PlatformViewHolder platformViewHolder, int position) {
            ISharePlatform iSharePlatform = this.platforms.get(position);
            platformViewHolder.platform = iSharePlatform;
            // App rows prefer the installed app's own icon and fall back to resources. Action rows
            // go straight to the resource lookup below.
            if (platformViewHolder.getItemViewType() == TYPE_APP) {
                Context context = platformViewHolder.itemView.getContext();
                Drawable drawable = this.iconCache.get(iSharePlatform);
                if (drawable == null) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        // Throws NameNotFoundException when the package is not installed. The
                        // catch leaves drawable null, so the resource fallback runs.
                        PackageInfo packageInfo = packageManager.getPackageInfo(iSharePlatform.getPlatformPackage(), 0);
                        // On API 22 and above, loadUnbadgedIcon returns the icon without a
                        // work-profile badge.
                        drawable = Build.VERSION.SDK_INT >= 22 ? packageInfo.applicationInfo.loadUnbadgedIcon(packageManager) : packageInfo.applicationInfo.loadIcon(packageManager);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (drawable == null) {
                        // Fallback order is the mapped replacement if one exists, otherwise the
                        // platform's own icon resource.
                        Integer num = this.iconResMap.get(iSharePlatform.getIconRes());
                        drawable = ContextCompat.getDrawable(context, num == null ? iSharePlatform.getIconRes() : num.intValue());
                    }
                    // Fallback icons are cached too, so an app installed while this adapter lives
                    // keeps its fallback icon.
                    this.iconCache.put(iSharePlatform, drawable);
                }
                platformViewHolder.icon.setImageDrawable(drawable);
                platformViewHolder.name.setText(iSharePlatform.getName());
                return;
            }
            // Action rows look up the resource on every bind, with no cache. For example,
            // share_sdk_icon_sms resolves to products_ic_share_sms.
            Integer num2 = this.iconResMap.get(iSharePlatform.getIconRes());
            if (num2 == null) {
                num2 = Integer.valueOf(iSharePlatform.getIconRes());
            }
            platformViewHolder.icon.setImageResource(num2);
            platformViewHolder.name.setText(iSharePlatform.getName());
        }

        @Override
        @NonNull
        public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            PlatformViewHolder platformViewHolder = new PlatformViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ProductsRes.LayoutRes2.products_item_share_platform, viewGroup, false), itemClickListener);
            // Styling is set once at creation. Every holder in an adapter shares one view type, so
            // no holder needs restyling on bind.
            if (viewType == TYPE_OTHER) {
                platformViewHolder.icon.setBackgroundResource(ProductsRes.DrawableRes2.products_bg_tip);
                platformViewHolder.icon.setScaleType(ImageView.ScaleType.CENTER);
            }
            return platformViewHolder;
        }

        @Override
        public int getItemCount() {
            return this.platforms.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns the type fixed in the constructor.
            return this.viewType;
        }

        public static class PlatformViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView icon;
            public AppCompatTextView name;
            /**
             * Set on each bind, so a click reports the item currently shown in this recycled
             * holder.
             */
            public ISharePlatform platform;

            public PlatformViewHolder(@NonNull View view, final OnItemClickListener listener) {
                super(view);
                this.icon = view.findViewById(ProductsRes.IdRes2.icon_img);
                this.name = view.findViewById(ProductsRes.IdRes2.name_tv);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout
                        // changes. The listener in addPlatformRow uses only the platform.
                        listener.onItemClick(platform, PlatformViewHolder.this.getAdapterPosition());
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ISharePlatform iSharePlatform, int position);
    }
}
