// Stand-in for the SmartTable table view library (com.bin.david.form), which no registry here serves; the
// code names some of its classes under shrunk names (d.e.a.a.*). Written from the size-chart page's calls.
// A font style under its shrunk name: text size (j) and text colour (i).
package d.e.a.a.e.h;

public class a {
    public int textSize;
    public int textColor;

    public a j(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public a i(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
