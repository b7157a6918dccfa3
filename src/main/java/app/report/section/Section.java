/*
 * Base for report sections; subclasses set the type and render the body below the shared header.
 */
package app.report.section;

public abstract class Section {

    public String type;

    public String content = "";

    public String separator = "";

    public String version = "1.0";

    public Section(String type) {
        this.type = type;
    }

    public abstract String render();

    /**
     * For a TextSection named intro with defaults this gives section:intro,text,1.0, with an empty
     * final field.
     */
    public String getHeader() {
        return "section:" +
                content +
                "," +
                type +
                "," +
                version +
                "," +
                separator;
    }

    public void setSeparator(String separator) {
        // A null argument throws NullPointerException.
        if (separator.equals("\n")) {
            this.separator = "linebreak";
        } else {
            this.separator = separator;
        }
    }
}
