package com.sc.lazada.order.detail.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Something filled from a JSON object.
 */
public interface JsonPacelable {

    void fillData(JSONObject json);

    class Utils {

        /** One new T per object of the array, each filled from it; non-objects are skipped. */
        public static <T extends JsonPacelable> List<T> fillDataList(JSONArray array, Class<T> cls) {
            List<T> list = new ArrayList<>();
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                try {
                    T t = cls.newInstance();
                    t.fillData(o);
                    list.add(t);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(cls + " cannot be made", e);
                }
            }
            return list;
        }
    }
}
