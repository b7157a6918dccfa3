/*
 * Keeps logging settings in one shared instance and decides whether a CalraLinManager log context
 * exists. start applies an app id and log URL and saves them; loadSavedConfig restores saved ones
 * on a later launch. The setters write through configStore, so one of those calls must come first.
 */
package calralin;

import android.content.Context;
import android.text.TextUtils;

import com.drabelio.stack.lite.aplog.core.ILogContext;

import app.calralin.CalraLinManager;
import app.calralin.MonitorConfig;
import app.calralin.NoopLogContext;
import app.device.FileUtils2;
import app.log.AppLogger;

import java.io.File;

public class LogManager {

	public LogManager () {

	}

	public String appId;
	public String logType = "behavior";
	public String environment;
	public String deviceId;
	public String logUrl;
	public String userId;
	public Context appContext;
	public boolean initialized = false;
	public ILogContext logContext;
	public DrabelioConfigStore configStore;
	public final ILogContext defaultLogContext = new NoopLogContext();

	public abstract static class Holder {
		/**
		 * Built on first use of Holder, through start or getInstance, and shared by all callers.
		 */
		public static LogManager instance = new LogManager();
	}

	public static void start(Context context, String appId, String logUrl) {
		Holder.instance.reconfigure(context, appId, logUrl);
	}

	public static LogManager getInstance() {
		return Holder.instance;
	}

	public String getAppId() {
		return appId;
	}

	public String getLogType() {
		return logType;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Falls back to a no-op context so callers never get null before a CalraLinManager exists.
	 */
	public ILogContext getLogContext() {
		return logContext == null ? defaultLogContext : logContext;
	}

	public String getLogUrl() {
		return logUrl;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * configStore is created first because setUserId and setDeviceId write through it. Nothing
	 * loads unless both appId and logUrl are non-empty; the ids are then restored even if empty
	 * and saved back unchanged.
	 */
	public void loadSavedConfig(Context context) {
		configStore = new DrabelioConfigStore(context);
		String appId = configStore.getAppId();
		String logUrl= configStore.getLogUrl();
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(logUrl)) {
			setUserId(configStore.getUserId());
			setDeviceId(configStore.getDeviceId());
			configure(context, appId, logUrl);
		} else {
			AppLogger.log("saved log environment is empty");
		}
	}

	/**
	 * configure runs first so appContext exists before the store is built from it.
	 */
	public final void reconfigure(Context context, String appId, String logUrl) {
		AppLogger.log(appId, logUrl);
		configure(context, appId, logUrl);
		configStore = new DrabelioConfigStore(appContext);
		configStore.saveAppConfig(this.appId,this.logUrl);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public final void configure(Context context,
						   String appId,
						   String logUrl) {
		appContext = context.getApplicationContext();
		this.appId = appId;
		this.logUrl = logUrl;

		MonitorConfig.init(context);
		final MonitorConfig monitorConfig = MonitorConfig.getInstance();
		// When caching is off no context is made, initialized stays false and getLogContext keeps
		// returning the no-op context.
		if (monitorConfig.isCacheEnabled()) {
			// The CalraLinManager is created once. Later configure calls only replace appId,
			// logUrl and appContext.
			if (!initialized) {
				initialized = true;
				logContext = new CalraLinManager(context);
			}
		} else {
			AppLogger.log("logger is disable");

			// A failure deleting the zmdap folder under the files directory is only logged, so
			// configure still returns normally.
			if (monitorConfig.isDebugMode()) {
				AppLogger.log("clear all log file.");
				try {
					File zmdap_dir = new File(context.getFilesDir(), "zmdap");
					FileUtils2.deleteFile(zmdap_dir);
				} catch (Exception e) {
					AppLogger.error(e);
				}
			}
		}
	}

	/**
	 * Throws NullPointerException until loadSavedConfig or reconfigure has set configStore;
	 * setDeviceId, setLogUrl and setUserId share this.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
		configStore.saveAppConfig(appId,this.logUrl);
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		configStore.setDeviceId(deviceId);
	}

	public void setLogUrl(String logUrl) {
		this.logUrl = logUrl;
		configStore.saveAppConfig(this.appId,this.logUrl);
	}

	public void setUserId(String userId) {
		this.userId = userId;
		configStore.setUserId(userId);
	}
}
