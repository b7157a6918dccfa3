/*
 * Resolves data-binding lookups for this module. No layouts are registered here, so creating a
 * binder yields null and every layout tag maps to 0. Binding-resource ids map to the property
 * names in the BR table. collectDependencies returns the further mappers that the data-binding
 * framework also consults.
 */
package com.zalnotra.android.videoproduction;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Nothing is ever put into this table, so get returns its default 0 for every layout id and the
   * tag checks below never pass their first condition.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // With no registered layouts, the result is null whatever the view.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // The null and empty checks guard the access to view[0]; the result is null either way.
    if (view != null && view.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0
        && view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is empty, so every non-null tag also resolves to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 15 return their property name, for example 12 gives "playing"; any other id gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Delegates to the base adapters mapper so that bindings from that library can still be
    // resolved.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "recording");
      sKeys.put(2, "durationMillis");
      sKeys.put(3, "lensFacingFront");
      sKeys.put(4, "queryIndex");
      sKeys.put(5, "seeking");
      sKeys.put(6, "audioPath");
      sKeys.put(7, "displayRotationString");
      sKeys.put(8, "currentDirectory");
      sKeys.put(9, "playbackRateString");
      sKeys.put(10, "previewConfiguration");
      sKeys.put(11, "currentTimeMillis");
      sKeys.put(12, "playing");
      sKeys.put(13, "audioUri");
      sKeys.put(14, "recorderReady");
      sKeys.put(15, "playbackRateMillis");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

    private InnerLayoutIdLookup() {
    }
  }
}
