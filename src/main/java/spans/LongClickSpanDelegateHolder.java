package spans;

import android.view.View;

import com.taobao.android.dinamicx.view.richtext.LongClickSpanDelegate;

/**
 * A span told of long clicks on its text, handed to the delegate set later; without one it takes none.
 */
public class LongClickSpanDelegateHolder {
    private LongClickSpanDelegate longClickDelegate;

    public void setLongClickDelegate(LongClickSpanDelegate longClickDelegate) {
        this.longClickDelegate = longClickDelegate;
    }

    public boolean onLongClick(View view) {
        return longClickDelegate != null && longClickDelegate.onLongClick(view);
    }
}
