package calralin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Getters return "" rather than null for a key that was never saved.
 */
public class DrabelioConfigStore {
    public SharedPreferences prefs;
    public final String the_logUrl ;
    public final String the_appId ;
    
    public DrabelioConfigStore(Context context) {
        the_logUrl = "log_url";
        the_appId = "app_id";
    	this.prefs = context.getSharedPreferences("drabelio_config_saver", Context.MODE_PRIVATE);
    }
    
    
    public String getAppId() {
        String contents = this.prefs.getString(the_appId, "");
        return contents;
    }

    public String getDeviceId() {
        String contents = this.prefs.getString("d_id", "");
        return contents;
    }

    public String getLogUrl() {
        String contents = this.prefs.getString(the_logUrl, "");
        return contents;
    }

    public String getUserId() {
        String contents = this.prefs.getString("u_id", "");
        return contents;
    }

    public void setDeviceId(String deviceId) {
        // commit() writes synchronously on the calling thread, and its result is ignored.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("d_id", deviceId);
        editor.commit();
    }

    /**
     * App id and log URL always go into one commit, so a reader never sees one updated without the
     * other.
     */
    public void saveAppConfig(String appId,String logUrl) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(the_appId, appId);
        editor.putString(the_logUrl, logUrl);
        editor.commit();
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("u_id", userId);
        editor.commit();
    }    
}
