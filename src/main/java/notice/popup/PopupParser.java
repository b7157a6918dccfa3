/*
 * Turns the popup JSON response into a PopupInfo. Top-level strings and times are read with opt
 * getters, so missing keys give empty strings or zero. Two fields carry JSON text that is parsed
 * again. bizData.page is parsed for the plugin page url, and a failure there is printed and
 * skipped. content is parsed as an array of type/value items, and a failure there propagates as
 * JSONException.
 */
package notice.popup;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

import app.parser.ModelParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupParser extends ModelParser<PopupInfo> {

    @Override
    public PopupInfo parseModel(JSONObject json) throws JSONException {
        // A null object yields a null model; the subscriber in requestPopup returns early on null.
        if (json == null) {
            return null;
        }
        PopupInfo model = new PopupInfo();

        model.setTitle(json.optString("title"));
        model.setButtonName(json.optString("buttonName"));
        model.setStartTime(json.optLong("startTime"));
        model.setEndTime(json.optLong("endTime"));
        model.setEventName(json.optString("eventName"));
        // The image url comes from the key "pupUpImg".
        model.setImageUrl(json.optString("pupUpImg"));
        model.setSubTitle(json.optString("subTitle"));
        JSONObject bizData = json.optJSONObject("bizData");
        if (bizData != null) {
            model.setBizUrl(bizData.optString("url"));
            model.setAppKey(bizData.optString("appkey"));
            // optString returns an empty string, not null, for a missing page. An absent page
            // therefore reaches the JSONObject constructor, throws and is caught, leaving pageUrl
            // and extraData null.
            String pageData = bizData.optString("page");
            if (pageData != null) {
                try {
                    JSONObject pageObj = new JSONObject(pageData);
                    model.setPageUrl(pageObj.optString("url"));
                    // extraData is read from bizData itself, but only once page has parsed.
                    model.setExtraData(bizData.optString("extraData"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        String content = json.optString("content");
        if (StringUtils2.isNotEmpty(content)) {
            // Unparseable content, or an element that is not an object (getJSONObject), throws out
            // of parseModel.
            JSONArray array = new JSONArray(content);
            if (array.length() > 0) {
                List<PopupInfo.ContentItem> contents = new ArrayList<PopupInfo.ContentItem>();
                for (int i = 0; i < array.length(); i++) {
                    PopupInfo.ContentItem item = new PopupInfo.ContentItem();
                    JSONObject obj = array.getJSONObject(i);
                    item.setType(obj.optString("type"));
                    item.setValue(obj.optString("value"));

                    contents.add(item);
                }
                // contents stays null when content is missing or is an empty array.
                model.setContents(contents);
            }
        }
        return model;
    }
}
