/*
 * Flattens a list of property cascades into one RecyclerView list. Each cascade gives a header row
 * when its path is non-empty, followed by one row per entry in propValue. getItemCount,
 * getItemViewType and getItemAt walk the cascades in the same order, so a position means the same
 * row in all three. Each row's position is stored as its view tag during binding. Clicking a value
 * row resolves that tag back to a (property, value) pair and toggles it through IPropertySelector.
 * Rows also read the selection state from the selector while binding.
 */
package com.sc.lazada.addproduct.view;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.PropertyCascade;
import com.sc.lazada.addproduct.bean.PropertyCascade.Property;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class UIPropertyCascadeListAdapter extends RecyclerView.Adapter<UIPropertyCascadeListAdapter.BaseViewHolder> implements View.OnClickListener{
    /**
     * Replaced only through setData, which also refreshes the whole list.
     */
    public final List<PropertyCascade> cascadeList = new ArrayList<>();

    @Nullable
    public IPropertySelector propertySelector;

    /**
     * Maps an adapter position to either a cascade's path (group header) or a (prop, value) pair.
     */
    @Nullable
    public final Object getItemAt(int position) {
        int pos = position;
        if (!cascadeList.isEmpty()) {
            // With cascade A (non-empty path, 2 values) and B (empty path, 3 values), position 4
            // loses 1 for A's header, leaving 3. Since 3 is not below 2, it drops by 2 to 1, and B
            // gives (B.prop, B.propValue[1]). Positions past the end give null.
            for (PropertyCascade cascade : cascadeList) {
                if (cascade.path != null && !cascade.path.isEmpty()) {
                    pos--;
                    if (pos < 0) {
                        return cascade.path;
                    }
                }
                if (cascade.propValue != null) {
                    int size = cascade.propValue.size();
                    if (pos < size) {
                        return new Pair<>(cascade.prop, cascade.propValue.get(pos));
                    } else {
                        pos -= size;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The tag is set before bind because group rows read it in bind, and onClick reads it to
        // find the item.
        holder.itemView.setTag(position);
        holder.bind(getItemAt(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only value rows get the adapter as click listener. Types other than 1 and 2 get a bare
        // placeholder View.
        if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.item_property_cascade_child, parent, false);
            itemView.setOnClickListener(this);
            // The selector is captured when the holder is created, so a later setPropertySelector
            // call does not reach existing holders.
            return new PairViewHolder(itemView, propertySelector);
        } else if (viewType == 1) {
            return new GroupViewHolder2(inflater.inflate(R.layout.item_property_cascade_group, parent, false));
        }
        return new BaseViewHolder<>(new View(parent.getContext()));
    }

    public void setPropertySelector(@Nullable IPropertySelector propertySelector) {
        this.propertySelector = propertySelector;
    }

    /**
     * onBindViewHolder passes whatever getItemAt returns, and the view type ensures each holder
     * receives its own kind of item. The base bind does nothing.
     */
    public static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(@Nullable T object) {

        }
    }

    public static class PairViewHolder extends BaseViewHolder<Pair<Property, Property>> {
        public final TextView titleView;

        public final ImageView iconView;

        public final IPropertySelector selector;

        public PairViewHolder(@NonNull View itemView, @Nullable IPropertySelector selector) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_name);
            this.iconView = itemView.findViewById(R.id.iv_select);
            this.selector = selector;
        }

        @Override
        public void bind(@Nullable Pair<Property, Property> object) {
            // An "ALL" entry gets a white background, and other values or missing data get the
            // grey one.
            if (object != null && object.second != null) {
                this.titleView.setText(object.second.name);
                if (TextUtils.equals(object.second.type, "ALL")) {
                    this.itemView.setBackgroundResource(R.color.white);
                } else {
                    this.itemView.setBackgroundResource(R.color.color_fafafa);
                }
            } else {
                this.titleView.setText(null);
                this.itemView.setBackgroundResource(R.color.color_fafafa);
            }
            // When the selector reports the whole property as selected, every value row shows as
            // selected, but only the "ALL" row stays enabled. Otherwise each row is enabled and
            // shows its own selection.
            if (this.selector != null && object != null) {
                if (this.selector.isSelectAll(object.first)) {
                    this.itemView.setSelected(true);
                    setItemEnabled(TextUtils.equals(object.second.type, "ALL"));
                } else {
                    setItemEnabled(true);
                    this.itemView.setSelected(this.selector.isSelected(object.first, object.second));
                }
            }
        }

        /**
         * The title, row and icon are enabled together so their drawable states match.
         */
        public void setItemEnabled(boolean enabled) {
            this.titleView.setEnabled(enabled);
            this.itemView.setEnabled(enabled);
            this.iconView.setEnabled(enabled);
        }
    }

    public static class GroupViewHolder2 extends BaseViewHolder<List<Property>> {
        public final TextView titleView;

        public GroupViewHolder2(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind(@Nullable List<Property> object) {
            // Path names are joined with " > ", so a path of names "A" and "B" reads "A > B".
            if (object == null || object.isEmpty()) {
                this.titleView.setText(null);
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < object.size(); i++) {
                    Property property = object.get(i);
                    if (i > 0) {
                        builder.append(" > ");
                    }
                    builder.append(property.name);
                }
                this.titleView.setText(builder.toString());
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.titleView.getLayoutParams();
            // The row at position 0 gets no top margin and every other header gets 10.5 dp, read
            // from the tag set just before bind.
            if (this.itemView.getTag() instanceof Integer && (Integer) this.itemView.getTag() == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = DisplayUtils.dpToPx(10.5f);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (cascadeList.isEmpty()) {
            return 0;
        }

        // A cascade with an empty path and no values adds nothing, which matches the walk in
        // getItemAt.
        int count = 0;
        for (PropertyCascade cascade : cascadeList) {
            if (cascade.path != null && !cascade.path.isEmpty()) {
                count++;
            }
            if (cascade.propValue != null && !cascade.propValue.isEmpty()) {
                count += cascade.propValue.size();
            }
        }
        return count;
    }

    /**
     * 1 = group header (path), 2 = selectable value, 0 = anything else.
     */
    @Override
    public int getItemViewType(int position) {
        int pos = position;
        if (!cascadeList.isEmpty()) {
            for (PropertyCascade cascade : cascadeList) {
                // The header slot, if the path is non-empty, comes first, as in getItemAt.
                if (cascade.path != null && !cascade.path.isEmpty()) {
                    pos--;
                    if (pos < 0) {
                        return 1;
                    }
                }
                if (cascade.propValue != null) {
                    int size = cascade.propValue.size();
                    if (pos < size) {
                        return 2;
                    } else {
                        pos -= size;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only value rows resolve to a Pair; headers and placeholders are ignored.
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            int pos = (Integer) tag;
            Object object = getItemAt(pos);
            if (object instanceof Pair) {
                Pair<Property, Property> pair = (Pair<Property, Property>) object;
                if (propertySelector != null) {
                    propertySelector.toggle(pair.first, pair.second);
                }
                // Toggling "ALL" changes the enabled and selected state of the rows that follow,
                // so everything from pos on is refreshed. Other values refresh only their own row.
                if (TextUtils.equals(pair.second.type, "ALL")) {
                    notifyItemRangeChanged(pos, getItemCount());
                } else {
                    notifyItemChanged(pos);
                }
            }
        }
    }

    public void setData(List<PropertyCascade> list) {
        cascadeList.clear();
        // Copies the given entries rather than keeping the caller's list; null or empty input
        // leaves the list empty.
        if (list != null && !list.isEmpty()) {
            cascadeList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter calls isSelectAll and isSelected while binding and toggle on each click; the
     * return value of toggle is not used here.
     */
    public interface IPropertySelector {
        boolean isSelected(Property p, Property v);

        boolean toggle(Property p, Property v);

        boolean isSelectAll(Property p);
    }
}
