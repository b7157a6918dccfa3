/*
 * Public canvas session settings; the names default as shown and the scale defaults to 1.0.
 */
package app.canvas;

public class CanvasSession {
    public String sessionName = "DefaultCanvasSession";

    public String canvasName = "DefaultCanvas";

    public float scale = 1.0f;

    public int width;

    public int height;

    public boolean enabled;

    public boolean transparent;

}
