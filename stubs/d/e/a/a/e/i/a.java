// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// Table data made from a two-dimensional array, under its shrunk name: S makes it from a name, the column
// titles, the cells ([column][row]) and their draw format; U is the cell array (edited in place); G sets the
// listener told of a tapped cell.
package d.e.a.a.e.i;

import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.table.TableData;

public class a<T> extends TableData<T> {
    private final String[] titles;
    private final T[][] data;
    private final IDrawFormat<T> drawFormat;

    public a(String tableName, String[] titles, T[][] data, IDrawFormat<T> drawFormat) {
        super(tableName);
        this.titles = titles;
        this.data = data;
        this.drawFormat = drawFormat;
    }

    public static <T> a<T> S(String tableName, String[] titles, T[][] data, IDrawFormat<T> drawFormat) {
        return new a<>(tableName, titles, data, drawFormat);
    }

    public T[][] U() {
        return data;
    }

    public String[] getTitles() {
        return titles;
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public void G(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }
}
