/*
 * Defines the shared contract for title bar entries: lazily built views, an optional view id, and
 * stored click, visibility and enabled state. Subclasses build their view in createView and call
 * attachId once their view fields are set. attachId then stamps the configured id on that view.
 */
package app.titlebar;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

public abstract class TitleBarItem {
    public int weight = 2;
    public boolean visible = true;
    @IdRes
    public int titleId = R.id.titlebar_unknow;

    public int getWeight() {
        return weight;
    }

    @IdRes
    public int getId() {
        return this.titleId;
    }

    public void setId2(@IdRes int viewId) {
        this.titleId = viewId;
    }

    public abstract View createView(Context context);

    // Applies the configured id to the created view unless it is still the placeholder id.
    public final void attachId(@NonNull Context c) {
        int id = getId();
        if (id != R.id.titlebar_unknow) {
            // Subclasses call attachId inside createView after their view is stored, so this
            // nested call returns that existing view rather than building a new one.
            View v = createView(c);
            v.setId(id);
        }
    }

    /**
     * Both spacing helpers return a fixed 8 dp, and the Context is not read.
     */
    public static int getPaddingDp(Context c) {
        return 8;
    }

    public static int getMarginDp(Context c) {
        return 8;
    }

    public abstract View getView();

    public abstract void setOnClickListener2(View.OnClickListener listener);

    public abstract void setVisible(boolean visible);

    public abstract void setEnabled(boolean enabled);

    /**
     * Does nothing by default. Text-based subclasses override it to recolor their text.
     */
    public void setTextColor(int color) {
    }
}
