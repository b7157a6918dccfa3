package block;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.middleware.ui.view.recycler.IRecyclerItemCallback;
import com.global.seller.center.middleware.ui.view.recycler.ViewHolder;

/**
 * A row of an item list: the recycler kit's holder with the widget click listener its list hands in (may be null).
 */
public abstract class BaseItemBlock extends ViewHolder {

    public WidgetClickListener clickListener;

    public BaseItemBlock(Context context, IRecyclerItemCallback callback, WidgetClickListener listener) {
        super(context, callback);
        this.clickListener = listener;
    }
}
