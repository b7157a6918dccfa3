package com.alibaba.ariver.integration;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVMain, with what the app calls. */
public class RVMain {
    public static void createFragment(Context context, String string, Bundle bundle, Bundle bundle2, Object arg) {
    }
    public static RVAppRecord getAppRecord(Object arg) {
        return null;
    }
    public static List<Object> getAppRecords() {
        return null;
    }
    public static List<RVAppRecord> getAppRecords(String string) {
        return null;
    }
    public static void startApp(Context context, String string, Bundle bundle, Bundle bundle2) {
    }

    public interface Callback {
        void onFragmentCreate(Fragment fragment);
    }
}
