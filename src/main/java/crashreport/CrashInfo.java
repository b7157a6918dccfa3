/*
 * Mutable holder grouping identifiers, error code and message, URLs, the throwable, its thread and
 * extra string pairs for a crash report.
 */
package crashreport;

import java.util.Map;

public class CrashInfo {
  public String appId;

  public String appVersion;

  public String deviceId;

  public String sessionId;

  public String errorCode;

  public String errorMessage;

  public String pageUrl;

  public String url;

  public String versionName;

  public Throwable throwable;

  public Thread thread;

  public Map<String, String> extras;
}
