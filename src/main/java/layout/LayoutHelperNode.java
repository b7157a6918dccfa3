package layout;

import com.taobao.android.dxcontainer.vlayout.b_2;

/** A section's layout helper in the container's list, with its item count and the top margin and padding it lays out with. */
public class LayoutHelperNode extends b_2 {
    protected int itemCount;
    protected int marginTop;
    protected int paddingTop;

    public int getItemCount() {
        return itemCount;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getPaddingTop() {
        return paddingTop;
    }
}
