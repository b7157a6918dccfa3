/*
 * Recursively resolves a JSON value against a context. Each string is replaced by d_2.d's result,
 * objects and arrays are rewritten in place and returned, and any other type becomes null.
 */
package expr;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.expr.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressionResolver {
    public static Object resolveExpressions(JSONObject context, Object content) {
        if (content == null) {
            return null;
        } else if (content instanceof String) {
            return d_2.d(context, (String) content);
        } else if (content instanceof JSONObject) {
            JSONObject jsonObjectContent = (JSONObject) content;
            for (Map.Entry<String, Object> entry : jsonObjectContent.entrySet()) {
                entry.setValue(resolveExpressions(context, entry.getValue()));
            }
            return jsonObjectContent;
        } else if (content instanceof JSONArray) {
            JSONArray jsonArrayContent = (JSONArray) content;
            // Results are gathered first because the array cannot change while it is iterated.
            // Null results are dropped, so ["x", 5] keeps at most one element, whereas object keys
            // keep their null values.
            List resolveList = new ArrayList();
            for (Object object : jsonArrayContent) {
                Object resolvedObject = resolveExpressions(context, object);
                if (resolvedObject != null) {
                    resolveList.add(resolvedObject);
                }
            }
            jsonArrayContent.clear();
            jsonArrayContent.addAll(resolveList);
            return jsonArrayContent;
        } else {
            return null;
        }
    }
}
