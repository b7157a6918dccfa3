/*
 * Binds notification items into a RecyclerView, each shown by a template-driven PelriToView whose
 * template is looked up per category, with a built-in fallback. Binding turns the item into JSON
 * for the template, starts loading its HTML content, and measures the rendered view. The view is
 * then either shown whole or clipped to a fixed height behind a show more/less toggle. When a
 * height change is found after a layout pass or after an HTML image arrives, the holder calls the
 * adapter's notifyItemChanged so the row is bound again. Row taps navigate to the item's detail
 * URL, and exposures and clicks are sent to the analytics tracker.
 */
package com.sc.lazada.notice.revamp.page;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.cache3.DxTemplateManager;
import app.context.AppContext2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.dx.config.DXTemplateInfo;
import com.global.seller.center.dx.sdk.PelriToView;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.notice.revamp.bean.DxTemplateInfo;
import com.sc.lazada.notice.revamp.bean.NotificationItemInfo;
import com.sc.lazada.notice.revamp.html.HtmlHttpImageGetter;
import com.sc.lazada.notice.revamp.html.HtmlTextCache;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.o0_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

/**
 * Renders notifications as PelriTo views. Items taller than collapsedHeight get a show more/less
 * toggle. The toggle state is kept in NotificationItemInfo.expand, so it survives view recycling.
 */
public class NotificationPageAdapter extends RecyclerView.Adapter<NotificationPageAdapter.ViewHolder> {
    /**
     * Template used when the template manager has no entry for an item's category; its fields are
     * filled in by the static block below.
     */
    public final static DXTemplateInfo defaultTemplate = new DXTemplateInfo();

    /**
     * One LayoutParams instance is passed to the PelriTo view of every item.
     */
    @NonNull
    public final static FrameLayout.LayoutParams itemLayoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Nullable
    public Map<String, DxTemplateInfo> templates;


    /**
     * Handed to each ViewHolder only when it is created, so it has to be set through
     * setEngineRouter before the RecyclerView creates holders; later changes reach only holders
     * created afterwards.
     */
    @Nullable
    public o0_2 engineRouter;

    /**
     * setItems replaces the contents, not the reference, so position lookups in onBindViewHolder
     * always index this one list.
     */
    @NonNull
    public final List<NotificationItemInfo> items = new ArrayList<>();

    /**
     * Passed to every bind as showCategory; when false, the category "displayName" is removed from
     * the template data.
     */
    public boolean expandAll = false;

    /**
     * Localized label read once at construction and added to each item's template data under
     * "newTagText".
     */
    public final String newTagText;

    static {
        // fallback template for categories without a configured one
        defaultTemplate.name = "notification_normal_item";
        defaultTemplate.version = 50;
        defaultTemplate.templateUrl = "https://pelrito.alibabausercontent.com/pub/notification_normal_item/1638446808217/notification_normal_item.zip";
    }

    public NotificationPageAdapter() {
        newTagText = AppContext2.getContext().getString(R.string.notification_new_tag);
    }

    public static DXTemplateInfo getDefaultTemplate() {
        return defaultTemplate;
    }

    public static FrameLayout.LayoutParams getItemLayoutParams() {
        return itemLayoutParams;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position), expandAll, newTagText);
    }

    @NonNull
    @Override
    public NotificationPageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_dx_container, parent, false);
        // The adapter's own notifyItemChanged(int) serves as the holder's update listener, so any
        // height change a holder reports rebinds that position.
        return new NotificationPageAdapter.ViewHolder(view, this.engineRouter, this::notifyItemChanged);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        // Dropping the layout listener on detach stops an off-screen holder from re-measuring and
        // requesting rebinds; bind installs a fresh one next time.
        holder.unregisterLayoutListener();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Copies the given list (null just clears it) and refreshes every row, since both the items
     * and expandAll may have changed.
     */
    public void setItems(@Nullable List<NotificationItemInfo> items, boolean expandAll) {
        this.expandAll = expandAll;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    public void setEngineRouter(@Nullable o0_2 engineRouter) {
        this.engineRouter = engineRouter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Nullable
        public final PelriToView dxView;

        @Nullable
        public final TextView detailText;

        @Nullable
        public final View itemGroup;

        @Nullable
        public final ImageView expandArrow;

        @Nullable
        public final TextView expandText;

        @NonNull
        public final OnItemUpdateListener updateListener;

        /**
         * Pixel height of a collapsed row, also the threshold for showing the toggle; for example,
         * 250dp on a display with density 3.0 becomes 750 px.
         */
        public final int collapsedHeight;

        /**
         * Item from the latest bind; the toggle click reaches it through the holder tag and flips
         * its expand flag.
         */
        @Nullable
        public NotificationItemInfo boundInfo;

        /**
         * The one global-layout listener this holder has registered on dxView, kept so that a
         * rebind or a detach can remove it.
         */
        @Nullable
        public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public ViewHolder(@NonNull View itemView,
                          @NonNull o0_2 engineRouter,
                          @NonNull OnItemUpdateListener updateListener) {
            super(itemView);

            // items taller than 250dp are collapsed to this height
            collapsedHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250.0F,
                    itemView.getContext().getResources().getDisplayMetrics()));

            dxView = itemView.findViewById(R.id.item_dx_view);
            dxView.setEngineRouter(engineRouter);

            expandText = itemView.findViewById(R.id.tv_item_expand);
            expandArrow = itemView.findViewById(R.id.iv_item_expand_arrow);

            detailText = itemView.findViewById(R.id.tv_detail);
            itemGroup = itemView.findViewById(R.id.fg_item);

            // Only the toggle is wired here; the row's own click listener is set or cleared per
            // item in bind, depending on whether the item has a detail URL.
            expandText.setOnClickListener(this);
            this.updateListener = updateListener;
        }

        /**
         * Receives the adapter position of a row whose height state changed, so that row can be
         * bound again.
         */
        public interface OnItemUpdateListener {
            void onItemUpdated(int position);
        }

        public static boolean refreshExpandState(@NonNull ViewHolder viewHolder, @NonNull NotificationItemInfo config, boolean forceUpdate) {
            return viewHolder.updateExpandVisibility(config, forceUpdate);
        }

        public static OnItemUpdateListener getUpdateListener(@NonNull ViewHolder viewHolder) {
            return viewHolder.updateListener;
        }

        /**
         * Order matters: the template is set and the data rendered before updateExpandVisibility,
         * so the measurement sees the new content, and only then is the layout listener replaced.
         * changed records whether the holder now shows a different item, which forces the first
         * layout pass after binding to report a change.
         */
        public void bind(@NonNull NotificationItemInfo notificationItemInfo, boolean showCategory, String newTagText) {
            // Objects.equals is true for the same instance, so rebinding the same item after
            // notifyItemChanged does not count as a new one.
            boolean changed = !Objects.equals(boundInfo, notificationItemInfo);
            boundInfo = notificationItemInfo;

            // Templates are looked up in the "notice" group by the category id as text; for
            // example, category 12 looks up "12".
            DXTemplateInfo dxTemplateInfo = DxTemplateManager.getInstance().getTemplate("notice", String.valueOf(notificationItemInfo.categoryId));
            if (null == dxTemplateInfo) {
                dxTemplateInfo = getDefaultTemplate();
            }

            if (dxView == null) {
                return;
            }
            dxView.setTemplateInfo(dxTemplateInfo.name, dxTemplateInfo.templateUrl, dxTemplateInfo.version);
            dxView.setPelriToLayoutParams(NotificationPageAdapter.getItemLayoutParams());

            // onClick reads these tags back: the row tag gives the item to navigate to, and the
            // toggle tag gives this holder.
            itemView.setTag(notificationItemInfo);
            if (null != expandText) {
                expandText.setTag(this);
            }

            // Working on a fastjson copy lets fields be added or removed for the template without
            // altering the item itself.
            JSONObject json = (JSONObject) JSON.toJSON(notificationItemInfo);
            if (null != detailText) {
                // Rows without a detail URL get neither a click listener nor a detail label, so
                // tapping them does nothing; otherwise the label shows the item's "viewDetail"
                // text.
                if (TextUtils.isEmpty(json.getString("detailUrl"))) {
                    itemView.setOnClickListener(null);
                    detailText.setVisibility(View.GONE);
                } else {
                    detailText.setVisibility(View.VISIBLE);
                    detailText.setText(json.getString("viewDetail"));
                    itemView.setOnClickListener(this);
                }
            }

            json.put("newTagText", newTagText);

            String content = notificationItemInfo.content;
            if (!TextUtils.isEmpty(content)) {
                // Images referenced by the HTML can arrive after binding and change the row's
                // height, so each arrival rechecks the expand state and, on a change, rebinds the
                // row.
                HtmlTextCache.getInstance().loadHtml(content, new HtmlHttpImageGetter.OnImageDownloadedCallback() {
                    @Override
                    public void onImageDownloaded(Drawable drawable) {
                        // Refresh the expanded state after image loading
                        if (refreshExpandState(ViewHolder.this, notificationItemInfo, true)) {
                            getUpdateListener(ViewHolder.this).onItemUpdated(getAdapterPosition());
                        }
                    }
                });
            }

            if(!showCategory) {
                json.remove("displayName");
            }
            dxView.renderView(json);

            // The first measurement after rendering does not force a change report; any height it
            // sets is written straight into the layout params before layout happens.
            updateExpandVisibility(notificationItemInfo, false);

            ViewTreeObserver viewTreeObserver = dxView.getViewTreeObserver();
            // Removes the listener left by an earlier bind of this holder, so at most one stays on
            // the tree per holder.
            if(null != layoutListener) {
                viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Starts as the bind's changed flag, so only the first layout after showing a new
                // item forces an update; later layouts report only real height changes.
                boolean expandChanged = changed;

                @Override
                public void onGlobalLayout() {
                    // A reported change rebinds this position; that rebind sees the same item, so
                    // it does not force again, which ends the cycle.
                    if (refreshExpandState(ViewHolder.this, notificationItemInfo, expandChanged)) {
                        getUpdateListener(ViewHolder.this).onItemUpdated(getAdapterPosition());
                    }

                    if (expandChanged) {
                        // set false to handle the following layout change
                        expandChanged = false;
                    }
                }
            };
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

            // Sent on every bind, so a row rebound after a height change or a toggle reports its
            // exposure again.
            Map<String, String> expo = new HashMap<>();
            expo.put("msgId", notificationItemInfo.id);
            expo.put("fkTemplateId", notificationItemInfo.fkTemplateId);
            expo.put("requirementId", notificationItemInfo.requirementId);
            expo.put("businessId", notificationItemInfo.businessId);
            expo.put("businessPart", notificationItemInfo.businessPart);

            AnalyticsTracker.sendExposureEventWithProperties("Page_notifications", "Page_notifications_notification", expo);
        }

        /**
         * Sets dxView's height to collapsedHeight when expand is false, or to WRAP_CONTENT when
         * true, and switches the arrow, the label and itemGroup to match. Returns false and
         * changes nothing when the height already fits the flag, so callers can tell whether the
         * row needs to be bound again.
         */
        public final boolean applyExpandState(@NonNull NotificationItemInfo notificationItemInfo) {
            if (dxView == null) {
                return false;
            }

            // The height is written into the existing params object, and the returned flag lets
            // callers trigger the rebind that lays the row out again.
            ViewGroup.LayoutParams layoutParams = dxView.getLayoutParams();
            if (!notificationItemInfo.expand) {
                if (layoutParams.height == collapsedHeight) {
                    return false;
                }
                layoutParams.height = collapsedHeight;
                if (null != expandArrow) {
                    expandArrow.setImageResource(R.drawable.ic_expand_arrow_down);
                }
                if (null != expandText) {
                    expandText.setText(R.string.notification_show_more);
                }
                if (null != itemGroup) {
                    itemGroup.setVisibility(View.VISIBLE);
                }
            } else {
                if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    return false;
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (null != expandArrow) {
                    expandArrow.setImageResource(R.drawable.ic_expand_arrow_up);
                }
                if (null != expandText) {
                    expandText.setText(R.string.notification_show_less);
                }
                if (null != itemGroup) {
                    itemGroup.setVisibility(View.GONE);
                }
            }

            return true;
        }

        public void unregisterLayoutListener() {
            if(null != layoutListener && null != dxView) {
                dxView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        /**
         * Measures dxView at its natural height to decide whether the toggle is needed. Width is
         * exact when the view already has one, otherwise it is capped at the screen width. Height
         * is capped at (1 << 30) - 1, the largest size a MeasureSpec holds. Example with
         * collapsedHeight 750: a measured 600 hides the toggle and uses WRAP_CONTENT, while a
         * measured 900 shows the toggle and applies the expand flag.
         */
        public final boolean updateExpandVisibility(NotificationItemInfo info, boolean forceUpdate) {
            boolean changed = forceUpdate;

            int width = dxView.getWidth();
            int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(itemView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
            dxView.measure(widthSpec,
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));

            // Short rows are always shown whole whatever their expand flag, and they lose the
            // toggle and itemGroup.
            if (dxView.getMeasuredHeight() < collapsedHeight) {
                if (ViewGroup.LayoutParams.WRAP_CONTENT != dxView.getLayoutParams().height) {
                    dxView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    changed = true;
                }

                if (null != expandArrow) {
                    expandArrow.setVisibility(View.GONE);
                }
                if (null != expandText) {
                    expandText.setVisibility(View.GONE);
                }
                if (null != itemGroup) {
                    itemGroup.setVisibility(View.GONE);
                }
            } else {
                if (null != expandArrow) {
                    expandArrow.setVisibility(View.VISIBLE);
                }
                if (null != expandText) {
                    expandText.setVisibility(View.VISIBLE);
                }

                // For tall rows, the result is whatever applyExpandState reports, whatever
                // forceUpdate was.
                changed = applyExpandState(info);
            }

            return changed;
        }

        @Override
        public void onClick(View v) {
            // The toggle text carries its holder as tag; any other view reaching this listener is
            // the row, which bind tagged with its item.
            if (v.getId() == R.id.tv_item_expand) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                if (null != viewHolder) {
                    NotificationItemInfo notificationItemInfo = viewHolder.boundInfo;
                    if(notificationItemInfo == null){
                        return;
                    }

                    // Applies the current flag, then flips it; the rebind requested through
                    // onItemUpdated runs updateExpandVisibility, which applies the new flag.
                    // Example: a collapsed row becomes expand true, and the rebind sets
                    // WRAP_CONTENT and the show-less label.
                    applyExpandState(notificationItemInfo);

                    notificationItemInfo.expand = !notificationItemInfo.expand;
                    updateListener.onItemUpdated(viewHolder.getAdapterPosition());

                    Map<String, String> expo = new HashMap<>();
                    expo.put("msgId", notificationItemInfo.id);
                    // Sent as 1 or 0 after the flip, so it records the state the user moved to.
                    expo.put("expand", String.valueOf(notificationItemInfo.expand ? 1 : 0));
                    expo.put("fkTemplateId", notificationItemInfo.fkTemplateId);
                    expo.put("requirementId", notificationItemInfo.requirementId);
                    expo.put("businessId", notificationItemInfo.businessId);
                    expo.put("businessPart", notificationItemInfo.businessPart);

                    AnalyticsTracker.sendEventWithProperties("Page_notifications", "Page_notifications_notification_show_more_click", expo);
                }

            } else {
                NotificationItemInfo notificationItemInfo = (NotificationItemInfo) v.getTag();
                if(notificationItemInfo != null){
                    String url = notificationItemInfo.detailUrl;
                    INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                    // A failure alarm is committed only when a navigator service exists and
                    // refuses the URL; with no service there is neither navigation nor an alarm,
                    // but the click is still tracked.
                    if (navigatorService != null && !navigatorService.navigate(itemView.getContext(), url)) {
                        AppMonitor.Alarm.commitFail("Notification", "notification_click", "-1", "cannot handle url: " + url);
                    }

                    Map<String, String> expo = new HashMap<>();
                    expo.put("msgId", notificationItemInfo.id);
                    expo.put("fkTemplateId", notificationItemInfo.fkTemplateId);
                    expo.put("requirementId", notificationItemInfo.requirementId);
                    expo.put("businessId", notificationItemInfo.businessId);
                    expo.put("businessPart", notificationItemInfo.businessPart);

                    AnalyticsTracker.sendEventWithProperties("Page_notifications", "Page_notifications_notification_click", expo);
                }
            }
        }
    }
}
