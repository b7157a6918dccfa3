package app.template;

/**
 * A registered template: the component (render) name its nodes take, and whether it may be used.
 */
public class TemplateModel {

    public final String componentName;
    public final boolean valid;

    public TemplateModel(String componentName, boolean valid) {
        this.componentName = componentName;
        this.valid = valid;
    }

    public String getComponentName() {
        return componentName;
    }

    public boolean isValid() {
        return valid;
    }
}
