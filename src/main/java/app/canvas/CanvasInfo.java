/*
 * Mutable bean for a canvas's url, name, label and visibility. The fields are public, and the
 * getters and setters read and write those same fields, so a change made either way is seen by
 * both.
 */
package app.canvas;

public class CanvasInfo {

    public String url;

    public String name;

    public String label;

    public boolean visible;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
