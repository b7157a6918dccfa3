/*
 * Checks whether a property member's value equals the value of an option whose text is "Yes",
 * ignoring case, within the JSON option list stored in dataSource.
 */
package app.addproduct.validation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.PropertyMember;

public class YesOptionChecker {

    public static boolean isYesOptionSelected(PropertyMember propertyMember) {
        if (propertyMember == null) return false;
        if (TextUtils.isEmpty(propertyMember.dataSource)) return false;
        if (TextUtils.isEmpty(propertyMember.value)) return false;
        JSONArray jsonArray = JSON.parseArray(propertyMember.dataSource);
        if (jsonArray == null || jsonArray.isEmpty()) return false;
        // The scan returns on the first matching "Yes" option, so with options No/"0" and Yes/"1"
        // a member value of "1" gives true and "0" gives false.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject option = jsonArray.getJSONObject(i);
            String text = option.getString("text");
            String value = option.getString("value");
            if ("Yes".equalsIgnoreCase(text)) {
                if (TextUtils.equals(propertyMember.value, value)) {
                    return true;
                }
            }
        }
        return false;
    }

}
