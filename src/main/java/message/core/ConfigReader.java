/*
 * Reads string resources by id from the application registered with Env, returning them as raw
 * strings or as booleans.
 */
package message.core;

import com.taobao.message.kit.util.Env;

public class ConfigReader {
    public static boolean getConfigBoolean(int value) {
        String valueStr = Env.getApplication().getString(value);
        // Boolean.parseBoolean yields true only for "true" in any letter case; null, empty or any
        // other text gives false.
        boolean configValue = Boolean.parseBoolean(valueStr);
        // the message is built but not output
        new StringBuilder().append("configTrue 请求的参数 Key：").append(valueStr).append(" 返回的值：").append(configValue);
        return configValue;
    }

    public static String getConfigString(int valueId){
        String valueStr = Env.getApplication().getString(valueId);
        // the message is built but not output
        new StringBuilder().append("configValue 请求的参数 valueId：").append(valueId).append(" 返回的值：").append(valueStr);
        return valueStr;
    }
}
