/*
 * Renders one row of a country list. onCreateView inflates the row and keeps its flag, name and
 * tick views; onBindViewHolder fills those views from the bound CountryItem; a tap sends the row's
 * position to the item callback. Binding depends on the view fields that creation sets.
 */
package lib.seller.common.core.foundation.login.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.ViewHolder;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

import app.resources.ResourceIds;

/**
 * A country row of the country dialog: flag, name and a tick on the checked one; a tap hands its position
 * to the dialog's item callback.
 */
public class LoginDialogViewHolder extends ViewHolder {

    private ImageView flagView;
    private TextView nameView;
    private View selectView;

    public LoginDialogViewHolder(Context context, IRecyclerItemCallback callback) {
        super(context, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the recycler adds the row itself; parent only supplies
        // layout params.
        View view = inflater.inflate(ResourceIds.layout.login_item_country_select, parent, false);
        flagView = view.findViewById(ResourceIds.id.country_img);
        nameView = view.findViewById(ResourceIds.id.country_text);
        selectView = view.findViewById(ResourceIds.id.country_select);
        // The holder itself listens, so a tap anywhere on the row reaches onClick below.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Any other data returns before touching the views, so the row keeps whatever it showed
        // before.
        if (!(data instanceof CountryItem)) {
            return;
        }
        CountryItem item = (CountryItem) data;
        flagView.setImageResource(item.roundFlag);
        nameView.setText(item.countryDisplayName);
        // GONE rather than INVISIBLE, so an unchecked row leaves no space where the tick would be.
        selectView.setVisibility(item.isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no callback a tap does nothing. Otherwise only the position is passed on, not the
        // CountryItem.
        if (callback != null) {
            callback.invalidate(position);
        }
    }
}
