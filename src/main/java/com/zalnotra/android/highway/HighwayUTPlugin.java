/*
 * Forwards selected UT analytics events to highway. For each event id it listens to,
 * onEventDispatch queues a background task and returns the parent's result. The task builds a JSON
 * payload from the page, event id, args, UT session id and country code, and derives an event
 * name. It then sends both through HighwayProxy.
 */
package com.zalnotra.android.highway;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.share.utils.LLog;
import com.ut.mini.internal.UTTeamWork;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

import org.json.JSONObject;

public class HighwayUTPlugin extends UTPlugin {


  @Override
  public String getPluginName() {
    return "HighwayUTPlugin";
  }

  /**
   * Only these ids reach onEventDispatch; 2201 covers the review events GPReviewHelper sends.
   */
  @Override
  public int[] getAttentionEventIds() {
    return new int[] {
        1010,
        1012,
        2001,
        2101,
        2201,
        19999
    };
  }

  @Override
  public Map<String, String> onEventDispatch(String aPageName, int aEventID, String aArg1,
      String aArg2, String aArg3, Map<String, String> aPluginLogMap) {
    // Runs off the dispatching thread so JSON building and the send do not delay UT logging.
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        sendHighwayEvent(aPageName, aEventID, aArg1,  aArg2,  aArg3,
            aPluginLogMap);
      }
    });

    // The log map is returned as the parent produces it; this plugin does not add fields to the UT
    // event.
    return super.onEventDispatch(aPageName, aEventID, aArg1, aArg2, aArg3, aPluginLogMap);
  }

  private boolean isH5(String aPageName) {
    // Any page name containing "http" anywhere counts as a web page.
    return aPageName != null && aPageName.indexOf("http") > -1;
  }

  private void sendHighwayEvent(String aPageName, int aEventID, String aArg1,
      String aArg2, String aArg3, Map<String, String> aPluginLogMap) {
    try {
      JSONObject aMap = new JSONObject();
      aMap.put("pageName", aPageName);
      aMap.put("eventId",aEventID);
      aMap.put("arg1", aArg1);
      aMap.put("arg2", aArg2);
      aMap.put("arg3", aArg3);
      aMap.put("args",aPluginLogMap);
      aMap.put("session_id", UTTeamWork.getInstance().getUtsid());

      Country eNVCountry = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry();
      if(eNVCountry!=null){
        aMap.put("venture",eNVCountry.getCode());
      }else{
        aMap.put("venture","");
      }

      String eventName = "";

      // A non-empty hy_biz_name wins over all other rules; for example, event 2101 with
      // hy_biz_name "cart" gives "2101.cart".
      String aPageName_f = aPluginLogMap.get("hy_biz_name");
      if (!TextUtils.isEmpty(aPageName_f)) {
        eventName = String.format("%d.%s", aEventID, aPageName_f);
      } else {
        // An empty page name becomes "other", so event 2001 on an empty page gives "2001.other".
        aPageName_f = aPageName;
        if (TextUtils.isEmpty(aPageName_f)) {
          aPageName_f = "other";
        }

        if (aEventID == 2001) {
          eventName = String.format("%d.%s", aEventID, aPageName_f);
        } else if (aEventID == 1010 || aEventID == 1012) {
          eventName = String.valueOf(aEventID);
        } else {
          if (isH5(aPageName_f)) {
            eventName = String.format("%d.web.%s", aEventID, aArg1);
          } else {
            eventName = String.format("%d.%s.%s", aEventID, aPageName_f, aArg1 != null ? aArg1 : "");
          }
        }
      }
      String message = "highway sendevent:"+eventName+" [arg1]:"+aArg1+" eventid:"+aEventID+" json:"+aMap.toString();
      HighwayProxy.getInstance().sendEvent(eventName, aMap);
    } catch (Exception ex) {
      LLog.e("HighwayUTPlugin", "onEventDispatch error, pagename:" + aPageName, ex);
    }
  }
}
