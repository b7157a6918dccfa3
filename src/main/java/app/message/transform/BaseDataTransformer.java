/*
 * Base for message-card transformers: transform parses a message's templateData JSON, optionally
 * remaps its keys through templateInfo, adds shared registry params, the seller flag and message
 * metadata, and drops non-http icon URLs. It then hands the object to the subclass's enrichCard
 * before returning it, so subclasses only add card-specific fields on top of data already in
 * place.
 */
package app.message.transform;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.datatransform.IDataTransformer;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.model.MessageVO;

import app.environment.AppEnvironment;
import message.core.EventListenerRegistry;
import mtopsdk.common.util.StringUtils;

public abstract class BaseDataTransformer implements IDataTransformer {
    public final String templateType;

    public BaseDataTransformer() {
        templateType = getTemplateType();
    }

    public String getTemplateType() {
        return templateType;
    }

    /**
     * Falls back to "en" when any step of the provider chain throws, including a missing provider
     * or language causing a NullPointerException.
     */
    public final String getLanguageCode() {
        String languageCode;
        try {
            languageCode = ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage().getCode();
        } catch (Exception e) {
            e.printStackTrace();
            languageCode = "en";
            MessageLog.e("BaseDataTransformer", "languageCode provider is not working");
        }
        return languageCode;
    }

    public void copyNestedValue(JSONObject jsonObject, String rootKey, String nestedKey) {
        copyNestedValueTo(jsonObject, rootKey, nestedKey, rootKey);
    }

    /**
     * The nested value may be stored as a JSON string or an object; anything else, or a string
     * that fails to parse, leaves jsonObject untouched. Through copyNestedValue the nested object
     * is replaced by the single chosen string.
     */
    public void copyNestedValueTo(JSONObject jsonObject, String rootKey, String nestedKey, String toRoot) {
        // 例如 jsonObject里有 {"textDTO":{"de_DE":"","ru_RU":"","en_US":""}，找出里面的值放到jsonObject的根下
        // 如果 nestedKey不为空且jsonObject.get(rootKey)下层包含nestedKey，则取nestedKey的值
        // 否则取jsonObject.get(rootKey)下层第一个值
        JSONObject nestedValue;
        Object value = jsonObject.get(rootKey);
        if(value instanceof String){
            try {
                nestedValue = JSON.parseObject((String) value);
            } catch (Exception e) {
                e.printStackTrace();
                nestedValue = null;
            }
        } else if(value instanceof JSONObject){
            nestedValue = (JSONObject) value;
        } else {
            nestedValue = null;
        }
        if(nestedValue == null){
            return;
        }
        // 找出指定目标
        if(!StringUtils.isEmpty(nestedKey) && nestedValue.containsKey(nestedKey)){
            if(nestedValue.containsKey(nestedKey)){
                jsonObject.put(toRoot,
                        nestedValue.getString(nestedKey));
            }
        } else {
            if(!nestedValue.isEmpty()){
                jsonObject.put(toRoot,
                        nestedValue.getString((String) nestedValue.keySet().toArray()[0]));
            }
        }
    }

    /**
     * Returns the parsed data untouched, possibly null, when templateData is absent or empty, so
     * enrichCard never runs for such messages.
     */
    @Override
    public JSONObject transform(Context context, MessageVO messageVO) {
        // 转化templateData
        JSONObject data = JSON.parseObject(messageVO.templateData);
        if(data == null || data.isEmpty()){
            return data;
        }
        JSONObject newData = new JSONObject();
        // 转化templateInfo
        JSONObject templateInfo = JSON.parseObject(messageVO.templateInfo);
        if(templateInfo != null && !templateInfo.isEmpty()){
            // 依靠map
            try {
                // Example: templateInfo {"title":"${name}"} with data {"title":"x","name":"Shoe"}
                // gives {"title":"Shoe"}; a bare value is used as the key directly. Only
                // templateInfo keys already present in data survive, and every other data key is
                // dropped.
                for (String key : templateInfo.keySet()) {
                    if(data.containsKey(key)){
                        String value = templateInfo.getString(key);
                        // 去掉 ${} 包裹，得到templateData中的key
                        if (!TextUtils.isEmpty(value) && value.startsWith("${") && value.endsWith("}")) {
                            value = value.substring(2, value.length() - 1);
                        }
                        newData.put(key, data.get(value));
                    }
                }
                // Assigned only after the whole loop, so an exception partway leaves the original
                // parsed data in use.
                data = newData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Registry params overwrite same-named template fields, and isSeller is written after them
        // so it always wins.
        data.putAll(EventListenerRegistry.getParams());
        data.put("isSeller", AppEnvironment.getInstance().isSeller());
        if(data.containsKey("iconUrl")) {
            String iconUrl = data.getString("iconUrl");
            // startsWith("http") also admits https; an empty or other-scheme URL is removed.
            if(StringUtils.isEmpty(iconUrl) || !iconUrl.startsWith("http")){
                data.remove("iconUrl");
            }
        }
        Object tag = messageVO.tag;
        // Metadata is added only when the tag is a MessageDO; times and read status are stored as
        // strings.
        if(tag instanceof MessageDO) {
            MessageDO messageDO = (MessageDO) tag;
            if (messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAppKey")) {
                data.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
            }
            data.put("direction", messageDO.direction);
            data.put("conversationId", messageDO.conversationCode.getId());
            data.put("messageId", messageDO.messageCode.getId());
            data.put("receiverId", messageDO.receiverId);
            data.put("sendTime", messageDO.sendTime + "");
            data.put("readStatus", messageDO.readStatus + "");
            data.put("senderId", messageVO.senderId);
            data.put("cardType", messageVO.type);
            data.put("currentTime", System.currentTimeMillis() + "");
        }


        // Runs last so subclasses see, and can override, every field set above.
        enrichCard(context, messageVO, data);
        return data;
    }

    abstract public void enrichCard(@NonNull Context context, @NonNull MessageVO messageVO, @NonNull JSONObject data);
}
