/*
 * Keeps a stack of FragUrlRecord entries that are matched to fragment back-stack entries by record
 * name. addFragUrlRecord pushes onto it, getFragRecordStackIndex reports how deep a URL sits, and
 * updateFragRecordStack trims it to the FragmentManager's back stack. Every method except
 * getTopUrl is synchronized on the manager.
 */
package com.zalnotra.android.weex;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragUrlRecordMgr {

    private final String TAG = "FragUrlRecordMgr";
    public List<FragUrlRecord> lstRecords = new ArrayList<>();

    // 向录制栈中，添加一个录制
    public synchronized void addFragUrlRecord(FragUrlRecord record) {
        if (record != null) {
            Log.i(TAG, "add record name:" + record.recordName);
            lstRecords.add(record);
        }
    }

    public synchronized void cleanFragUrlRecord() {
        lstRecords.clear();
    }

    // 获取出现url所在的栈层级
    public synchronized int getFragRecordStackIndex(String url) {
        int count = lstRecords.size();
        int iRet = 1;
        for (int i = count-1; i >-1;i--) {
            if(lstRecords.get(i).containUrl(url)) {
                // Searches from the top and gives the depth as zero or a negative number: with 3
                // records, a URL in the top record gives 0 and one in the bottom record gives -2.
                // A URL found in no record gives 1, so a positive result means not found.
                iRet = i-count+1;
                break;
            }
        }
        return iRet;
    }

    public synchronized FragUrlRecord getRecord(String name) {
        if (name != null) {
            for (FragUrlRecord record:lstRecords) {
                if (name.equals(record.recordName)) {
                    return record;
                }
            }
        }
       return null;
    }

    public synchronized int getRecordCount() {
        return lstRecords.size();
    }

    // 获取录制栈的栈顶url, 如果URL不存在返回空字符串
    public String getTopUrl() {
        // Returns an empty string when there are no records; otherwise the top record's top URL,
        // which may itself be empty.
        if(lstRecords == null || lstRecords.size() < 1) return "";
        return lstRecords.get(lstRecords.size() - 1).getTopUrl();
    }

    // 从录制栈中删除一个录制
    public synchronized void removeRecord(String name) {
        // Removes only the first record with that name; breaking right after the removal ends the
        // loop before its iterator is used again.
        for (FragUrlRecord record:lstRecords) {
            if (record.recordName != null && (record.recordName.equals(name))) {
                lstRecords.remove(record);
                break;
            }
        }
    }

    // 根据真实的fragment堆栈来更新这个录制堆栈
    public synchronized void updateFragRecordStack(FragmentManager fManager) {
        int count = fManager.getBackStackEntryCount();
        // The stack only ever shrinks here: when the back stack has as many entries as there are
        // records, or more, the records are left unchanged.
        if (count >= this.getRecordCount()) return;

        List<FragUrlRecord> lstr = new ArrayList<FragUrlRecord>();
        // Rebuilds the stack in back-stack order from bottom to top, keeping only records whose
        // name matches an entry. Entries without a record are skipped, so the result can be
        // shorter than count.
        for (int i =0; i< count;i++) {
            FragmentManager.BackStackEntry fragment = fManager.getBackStackEntryAt(i);
            if (fragment != null)  {
                FragUrlRecord temp = this.getRecord(fragment.getName());
                if (temp != null) {
                    Log.i(TAG, "update record:" + temp.recordName);
                    lstr.add(temp);
                }
                Log.i(TAG,"real record:" + fragment.getName());
            }
        }
        lstRecords = lstr;
    }

    public synchronized void removeRecord(FragUrlRecord record) {
        lstRecords.remove(record);
    }
}
