/*
 * A log event tagged "behavior" through the superclass constructor, carrying a label and a string
 * map of properties that callers fill through public fields or setters.
 */
package calralin;

import app.calralin.LogEvent;

import java.util.Map;

public class BehaviorRecord extends LogEvent {

    public Map<String, String> properties;
    public String label;

    public BehaviorRecord() {
        super("behavior");
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getLabel() {
        return label;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
