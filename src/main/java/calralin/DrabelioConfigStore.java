/*
 * Persists the app id, log URL, device id and user id as strings in one private SharedPreferences
 * file. Getters return an empty string for any key never written.
 */
package calralin;

import android.content.Context;
import android.content.SharedPreferences;

public class DrabelioConfigStore {
    public SharedPreferences prefs;
    public final String logUrlKey ;
    public final String appIdKey ;
    
    public DrabelioConfigStore(Context context) {
        logUrlKey = "log_url";
        appIdKey = "app_id";
    	this.prefs = context.getSharedPreferences("drabelio_config_saver", Context.MODE_PRIVATE);
    }
    
    
    public String getAppId() {
        return this.prefs.getString(appIdKey, "");
    }

    public String getDeviceId() {
        // Device and user ids use literal keys rather than the key fields.
        return this.prefs.getString("d_id", "");
    }

    public String getLogUrl() {
        return this.prefs.getString(logUrlKey, "");
    }

    public String getUserId() {
        return this.prefs.getString("u_id", "");
    }

    public void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("d_id", deviceId);
        editor.commit();
    }

    /**
     * Both keys go into one editor so they are saved together; commit writes synchronously and its
     * success result is ignored.
     */
    public void saveAppConfig(String appId,String logUrl) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(appIdKey, appId);
        editor.putString(logUrlKey, logUrl);
        editor.commit();
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("u_id", userId);
        editor.commit();
    }    
}
