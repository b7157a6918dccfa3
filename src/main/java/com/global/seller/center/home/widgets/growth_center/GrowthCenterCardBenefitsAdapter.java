/*
 * Shows growth-center benefits as a RecyclerView list. An entry flagged isViewMore becomes a fixed
 * "view more" tile; the others show an icon, a name, an optional status and an optional check
 * action. One adapter-wide click listener serves every row: bind stores the benefit as the tag of
 * the row and of its check view, and onClick tells the two apart by view id and forwards the
 * tagged benefit to the registered OnItemClickListener. Each bind also sends an exposure analytics
 * event carrying the benefit name.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardBenefit;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

public class GrowthCenterCardBenefitsAdapter extends RecyclerView.Adapter<GrowthCenterCardBenefitsAdapter.ViewHolder>
    implements View.OnClickListener {
    private final List<GrowthCenterCardBenefit> benefits = new ArrayList<>();
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_item_growth_center_card_benefit, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is set once per holder, not on each bind. The benefit is found later
        // through the view tag, so a recycled row reports the item it currently shows.
        viewHolder.itemView.setOnClickListener(this);
        // Both the row root and the check view route to onClick, and a tap on the check view is
        // handled there rather than by the row.
        viewHolder.check.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(this.benefits.get(position));
    }

    @Override
    public int getItemCount() {
        return this.benefits.size();
    }

    /**
     * Copies the given items, and null or empty input clears the list. notifyDataSetChanged then
     * rebinds every row.
     */
    public void setBenefits(List<GrowthCenterCardBenefit> datas) {
        this.benefits.clear();
        if (datas != null && !datas.isEmpty()) {
            this.benefits.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Relies on the inflated root having the id ly_growth_center_benefit_root; with any other
        // root id, row taps do nothing.
        if (v.getId() == R.id.ly_growth_center_benefit_root) {
            // The tag check skips clicks on a view that has not been bound yet.
            if (v.getTag() instanceof GrowthCenterCardBenefit) {
                if (this.listener != null) {
                    this.listener.onViewMoreClick((GrowthCenterCardBenefit) v.getTag());
                }
            }
        } else if (v.getId() == R.id.tv_growth_center_benefit_check) {
            if (v.getTag() instanceof GrowthCenterCardBenefit) {
                if (this.listener != null) {
                    this.listener.onItemActionClick((GrowthCenterCardBenefit) v.getTag());
                }
            }
        }
    }

    /**
     * Holds the four views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TUrlImageView icon;
        private final TextView name;
        private final TextView status;
        private final TextView check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_growth_center_benefit_icon);
            this.name = itemView.findViewById(R.id.tv_growth_center_benefit_name);
            this.check = itemView.findViewById(R.id.tv_growth_center_benefit_check);
            this.status = itemView.findViewById(R.id.tv_growth_center_benefit_status);
        }

        public void bind(GrowthCenterCardBenefit benefit) {
            // Tags are refreshed on every bind, which keeps clicks pointing at the item now shown
            // in a recycled row.
            itemView.setTag(benefit);
            check.setTag(benefit);
            if (benefit.isViewMore) {
                icon.setImageResource(R.drawable.ic_home_growth_center_benefits_more);
                // Image tint calls need API 21; on older devices the tint is left as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Clears the tint, because a recycled row may still carry the dimmed tint from
                    // a benefit that had status text.
                    icon.setImageTintList(null);
                }
                name.setText(R.string.lazada_growth_center_benefit_view_more);
                name.setTextColor(itemView.getContext().getResources().getColor(R.color.color_primary));
                status.setVisibility(View.GONE);
                check.setVisibility(View.GONE);
            } else {
                icon.setImageUrl(benefit.icon);
                name.setText(benefit.name);
                name.setTextColor(Color.parseColor("#595F6D"));
                // With no status, the tint is cleared and the status line is hidden. With a
                // status, the icon is dimmed by black at alpha 0x99 (153/255, about 60%) and the
                // status text is shown.
                if (TextUtils.isEmpty(benefit.statusContent)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icon.setImageTintList(null);
                    }
                    status.setVisibility(View.GONE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // SRC_ATOP draws the tint only where the icon itself is opaque.
                        icon.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
                        icon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#99000000")));
                    }
                    status.setText(benefit.statusContent);
                    status.setVisibility(View.VISIBLE);
                }
                // The check action shows when either landing page is set; when both are null or
                // empty it is hidden.
                if (TextUtils.isEmpty(benefit.landingPageForApp) && TextUtils.isEmpty(benefit.landingPage)) {
                    check.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.VISIBLE);
                }
            }
            // Exposure is sent on every bind, including rebinds while scrolling and binds of the
            // view-more tile, so one item can be reported many times.
            Map<String, String> properties = new HashMap<>();
            properties.put("name", benefit.name);
            AnalyticsTracker.sendExposureEventWithProperties(
                "Page_homepage_v2",
                "Page_homepagev2_growth_center_benefit_module_item_exposure",
                properties);
        }
    }

    /**
     * Callbacks for the two click targets: the row itself and its check action.
     */
    public interface OnItemClickListener {

        void onViewMoreClick(GrowthCenterCardBenefit benefit);

        void onItemActionClick(GrowthCenterCardBenefit benefit);
    }
}
