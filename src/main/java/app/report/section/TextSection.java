/*
 * A report section of type text: render prints the header line, then the text, which reads null if
 * setText was never called.
 */
package app.report.section;

public class TextSection extends Section {
    public String text;

    public TextSection(String name) {
        super("text");
        super.content = name;
    }

    @Override
    public String render() {
        return getHeader() + "\n" + text + "\n";
    }

    public void setText(String text) {
        this.text = text;
    }
}
