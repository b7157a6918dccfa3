// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// One cell handed to a draw format, under its shrunk name: a_7 is the cell's text.
package d.e.a.a.e;

public class c_2<T> {
    public T data;
    public String a_7;
    public int col;
    public int row;
}
