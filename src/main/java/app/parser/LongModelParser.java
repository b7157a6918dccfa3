/*
 * Reads a long at valueKey inside the modelKey object; a missing object or key gives 0.
 */
package app.parser;

import org.json.JSONObject;

public class LongModelParser extends ModelParser<Long> {

    public LongModelParser(String modelKey, String valueKey) {
        super(modelKey,valueKey);
    }

    @Override
    public Long parseModel(JSONObject data) {
        if (data!=null){
            return data.optLong(valueKey);
        }
        return 0l;
    }
}
