/*
 * A report section of type json whose name becomes the header content; render prints the header
 * line, then the json text.
 */
package app.report.section;

public class JsonSection extends Section {
    public String json;

    public JsonSection(String name) {
        super("json");
        super.content = name;
    }

    @Override
    public String render() {
        return getHeader() + "\n" +
                json + "\n";
    }

    public void setJson(String json) {
        this.json = json;
    }
}
