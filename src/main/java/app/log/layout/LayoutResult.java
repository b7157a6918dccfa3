/*
 * Plain holder for a layout's output: the formatted text in content and the category string the
 * layout copies from its record.
 */
package app.log.layout;

public class LayoutResult {

    public String content;

    public String category;

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
