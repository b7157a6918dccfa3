/*
 * Builds each row of a recycler list in code, shows the adapter's item at the bound position as
 * text, and reports a tap to the callback by invalidating that position. onCreateView must run
 * before onBindViewHolder, because binding writes into the TextView that onCreateView creates and
 * keeps in the textView field.
 */
package shared.seller.base.module.business.freeshipping.condition;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.view.recycler.AbsRecyclerAdapter;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.ViewHolder;
import com.global.seller.center.middleware.ui.view.recycler.WidgetVH;

/**
 * One option of the condition picker: its text; a tap tells the callback the option's position.
 */
public class ConditionItemHolder extends ViewHolder {

    public final AbsRecyclerAdapter adapter;
    public TextView textView;

    public ConditionItemHolder(AbsRecyclerAdapter adapter, IRecyclerItemCallback callback) {
        super(null, callback);
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        context = parent.getContext();
        textView = new TextView(context);
        // Turns 16dp into pixels for the screen's density, so at density 2.0 each side gets 32px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The holder itself handles the click, through its onClick below.
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // String.valueOf shows a null item as "null" and any other item through its toString.
        textView.setText(String.valueOf(adapter.getItem(position)));
    }

    @Override
    public void onClick(View v) {
        // Without a callback a tap does nothing. The position used is the inherited field, not a
        // parameter.
        if (callback != null) {
            callback.invalidate(position);
        }
    }
}
