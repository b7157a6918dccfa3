package editdata;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the SKU edits made on a dynamic edit page until its submit button sends them: fields of
 * the single SKU are kept at the top level, fields of one SKU among several under its key.
 */
public class EditDataManager {
    private static final EditDataManager INSTANCE = new EditDataManager();

    private Map<String, Object> skuMap;

    public static EditDataManager getInstance() {
        return INSTANCE;
    }

    /** The edits so far, or null when nothing was edited. */
    public synchronized Map<String, Object> getSkuMap() {
        return skuMap;
    }

    public synchronized void setSkuField(String field, Object value) {
        edits().put(field, value);
    }

    @SuppressWarnings("unchecked")
    public synchronized void updateSku(String skuKey, String field, Object value) {
        Object sku = edits().get(skuKey);
        if (!(sku instanceof Map)) {
            sku = new HashMap<String, Object>();
            skuMap.put(skuKey, sku);
        }
        ((Map<String, Object>) sku).put(field, value);
    }

    private Map<String, Object> edits() {
        if (skuMap == null) {
            skuMap = new LinkedHashMap<>();
        }
        return skuMap;
    }
}
