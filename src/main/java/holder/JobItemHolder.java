/*
 * Binds one JobItem to a recycled list row. The constructor finds the six child views once and
 * keeps them in final fields. bindItem then fills them from the item each time the row is reused.
 * Plain fields are set as they are, while the SKU and quantity go through formatted string
 * resources. The expiry line is shown or hidden on every bind, so a reused row never keeps the
 * visibility of an earlier item.
 */
package holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.rssseller.beans.JobItem;
import com.global.seller.center.rssseller.view.BaseViewHolder;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * A job item row: image, name, weight or volume, SKU, quantity to pick and the earliest expiry
 * date when there is one.
 */
public class JobItemHolder extends BaseViewHolder<JobItem> {
    public final TUrlImageView imageView;
    public final TextView nameText;
    public final TextView skuInfoText;
    public final TextView skuIdText;
    public final TextView qtyText;
    public final TextView dateText;

    /**
     * The findViewById lookups run once per holder rather than on every bind; each id must exist
     * in the row layout or the field is null and bindItem fails.
     */
    public JobItemHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_job_item_image);
        nameText = itemView.findViewById(R.id.tv_job_item_name);
        skuInfoText = itemView.findViewById(R.id.tv_job_item_sku_info);
        skuIdText = itemView.findViewById(R.id.tv_job_item_sku_id);
        qtyText = itemView.findViewById(R.id.tv_job_item_sku_qty);
        dateText = itemView.findViewById(R.id.tv_job_item_sku_date);
    }

    @Override
    public void bindItem(JobItem item) {
        // A null item returns early, so the row keeps whatever the previous binding put in it.
        if (item == null) {
            return;
        }
        Context context = itemView.getContext();
        nameText.setText(item.name);
        skuInfoText.setText(item.weightOrVolume);
        // The SKU and the quantity are passed as format arguments into string resources, so each
        // resource's placeholders must match these types.
        skuIdText.setText(context.getString(R.string.global_rssseller_job_item_sku_id, item.sku));
        qtyText.setText(context.getString(R.string.global_rssseller_job_item_items_count, item.qty));
        imageView.setImageUrl(item.imageUrl);
        if (!TextUtils.isEmpty(item.minimumExpiryDateDisplay)) {
            dateText.setText(item.minimumExpiryDateDisplay);
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setText("");
            dateText.setVisibility(View.GONE);
        }
    }
}
