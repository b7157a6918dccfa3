// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// Density helper under its shrunk name: a turns dp into pixels.
package d.e.a.a.h;

import android.content.Context;

public class b_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
