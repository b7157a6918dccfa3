package app.template;

import java.util.HashMap;
import java.util.Map;

/**
 * The templates an engine knows, by template key.
 */
public class TemplateRegistry {

    public final Map<String, TemplateModel> templates = new HashMap<>();

    public TemplateModel getTemplate(String key) {
        return templates.get(key);
    }
}
