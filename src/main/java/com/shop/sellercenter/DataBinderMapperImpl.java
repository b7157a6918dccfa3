/*
 * Maps data-binding ids and layouts for this module and chains to two dependency mappers. Its own
 * layout tables are empty and only the binding-id names are filled in, so layout lookups here give
 * 0 and getDataBinder gives null. Lookups are therefore left to the mappers returned by
 * collectDependencies.
 */
package com.shop.sellercenter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * No entries are ever added, so get returns its default 0 and the tag checks in both
   * getDataBinder methods never throw.
   */
  private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies(){
    // The two mappers returned are the base adapters library mapper and the login module mapper.
    List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.global.seller.center.foundation.login.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public String convertBrIdToString(int id){
    // Returns the name registered in BrIds, or null for an id not in the table, as SparseArray.get
    // does.
    return BrIds.idToName.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (tagRequiredLayouts.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag){
    // A null tag, or one absent from layoutIdByTag, gives 0, meaning no known layout;
    // layoutIdByTag is created empty.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutIds.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // The length check guards the index, because only the first view's tag is examined.
    if(view != null && view.length != 0 && tagRequiredLayouts.get(layoutId) > 0 && view[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
    return null;
  }
  public static class LayoutIds {
        
        private LayoutIds() {
        }
        
        public static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(0);
  }

  public static class BrIds {
        
        private BrIds() {
        }
        
        /**
         * Maps binding id to property name, with id 0 for "_all" and ids 1 to 16 for the bound
         * properties; the initial capacity of 17 matches the entries added.
         */
        public static final SparseArray<String> idToName = new SparseArray<String>(17);
        static {
              idToName.put(0, "_all");
              idToName.put(1, "audioPath");
              idToName.put(2, "audioUri");
              idToName.put(3, "currentDirectory");
              idToName.put(4, "currentTimeMillis");
              idToName.put(5, "displayRotationString");
              idToName.put(6, "durationMillis");
              idToName.put(7, "lensFacingFront");
              idToName.put(8, "otherEntryViewModel");
              idToName.put(9, "playbackRateMillis");
              idToName.put(10, "playbackRateString");
              idToName.put(11, "playing");
              idToName.put(12, "previewConfiguration");
              idToName.put(13, "queryIndex");
              idToName.put(14, "recorderReady");
              idToName.put(15, "recording");
              idToName.put(16, "seeking");
        }
  }
}
