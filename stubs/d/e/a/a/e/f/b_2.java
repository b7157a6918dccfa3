// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// A table column under its shrunk name: its title and its cells.
package d.e.a.a.e.f;

import java.util.List;

public class b_2<T> {
    public String columnName;
    public List<T> datas;

    public b_2(String columnName, List<T> datas) {
        this.columnName = columnName;
        this.datas = datas;
    }
}
