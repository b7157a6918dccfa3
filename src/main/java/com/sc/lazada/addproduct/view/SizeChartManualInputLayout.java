/*
 * Builds an editable size chart grid from a size property's supported dimensions and its fixed
 * size options, with one row per option, and tracks which cells are filled. setData resets all
 * state. buildPropertyValue then assembles mResult (type, sizeGroupId, and a data object holding
 * columns and rows), reusing rows cached in the property's stored JSON value under the current
 * type. updateView adds one item view per row, with divider lines between them.
 * mRequiredCheckArray is shared with every item view and holds, per column dataIndex, a bitmask
 * whose bit j tells whether row j has content; isReady reads it, and its change callback refreshes
 * all rows and notifies the outer listener. getValueResult copies each item view's values back
 * into the rows and wraps mResult under the type key.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.util.ObservableSparseIntArray;

import java.util.List;

/**
 * 手动输入尺码表：每个尺码选项一行，列为尺码及各个支持的尺寸维度
 */
public class SizeChartManualInputLayout extends LinearLayout implements
    ObservableSparseIntArray.OnArrayChangedListener {

  /**
   * Holds type, sizeGroupId and a data object with columns and rows once buildPropertyValue has
   * run; it stays empty when the property supports no dimensions.
   */
  private final JSONObject mResult = new JSONObject();
  /**
   * 用于标识哪些是必填的
   */
  private final ObservableSparseIntArray mRequiredCheckArray = new ObservableSparseIntArray();

  private PropertyMember mSizeChartPropertyMember;
  /**
   * 手动输入的固定尺码，对应属性的每个选项
   */
  private List<PropertyOptions> mOptionsList;
  /**
   * True when at least one supported dimension is marked required; reset to false in setData.
   */
  private boolean mIsRequired;
  private String mType;

  private SizeChartLayout.OnDataChangeListener mOnDataChangeListener;

  public SizeChartManualInputLayout(Context context) {
    this(context, null);
  }

  public SizeChartManualInputLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SizeChartManualInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The stored value is read as {type: {data: {data: [rows]}}}, and valueObj ends up as the inner
   * object whose data array is searched for rows matching each option.
   */
  private void buildPropertyValue() {

    JSONObject valueObj = null;
    if (!TextUtils.isEmpty(mSizeChartPropertyMember.value)) {
      JSONObject jsonValue = JSON.parseObject(mSizeChartPropertyMember.value);
      //  通过当前类型 判断对应的值是否缓存
      if (jsonValue.containsKey(mType)) {
        JSONObject typeValueObj = jsonValue.getJSONObject(mType);
        if (typeValueObj != null && typeValueObj.containsKey("data")) {
          valueObj = typeValueObj.getJSONObject("data");
        }
      }
    }

    JSONArray dimensions = mSizeChartPropertyMember.supportSizeDimension;
    // With no supported dimension the method stops before writing mResult, so updateView adds no
    // rows and isReady returns true.
    if (dimensions == null || dimensions.isEmpty()) {
      return;
    }
    JSONObject policy = new JSONObject();

    // 准备列
    JSONArray columnArray = new JSONArray();
    JSONObject sizeColumn = new JSONObject();
    // 尺码列固定使用 -99 作为 dataIndex
    sizeColumn.put("dataIndex", String.valueOf(-99));
    // The size column is labelled with the first option's origin, falling back to Size when there
    // are no options.
    sizeColumn.put("label", mOptionsList == null || mOptionsList.isEmpty() ? "Size" : mOptionsList.get(0).origin);
    sizeColumn.put("type", "size");
    columnArray.add(sizeColumn);
    for (int i = 0; i < mSizeChartPropertyMember.supportSizeDimension.size(); i++) {
      JSONObject jsonObject = mSizeChartPropertyMember.supportSizeDimension.getJSONObject(
          i);
      if (jsonObject == null) {
        continue;
      }

      JSONObject columnDimension = new JSONObject();
      // Each non-null dimension becomes a column whose dataIndex is its dimension id as a string;
      // later passes read it back with getIntValue, so the ids are expected to be numeric.
      columnDimension.put("dataIndex", jsonObject.getString("dimensionId"));
      columnDimension.put("label", jsonObject.getString("dimensionName"));
      columnDimension.put("type", "dimension");
      if (jsonObject.containsKey("unit")) {
        columnDimension.put("unit", jsonObject.getString("unit"));
      }
      columnArray.add(columnDimension);
    }

    //记录是否必填，是一个二进制值 0b00000 对应上面不同行的必填与否
    for (int i = 0; i < mSizeChartPropertyMember.supportSizeDimension.size(); i++) {
      JSONObject jsonObject = mSizeChartPropertyMember.supportSizeDimension.getJSONObject(i);
      if (jsonObject == null) {
        continue;
      }
      boolean required = jsonObject.getBooleanValue("required");
      // A required column starts with bits 0 to 30 all set, so a row counts as filled until that
      // row's own pass clears its bit; any other column starts with no bits set.
      mRequiredCheckArray.put(jsonObject.getIntValue("dimensionId"), required ? Integer.MAX_VALUE : 0);
      mIsRequired = mIsRequired || required;
    }
    // 准备数据
    JSONArray dataArray = new JSONArray();
    if (mOptionsList != null && !mOptionsList.isEmpty()) {
      // Cached rows sit in valueObj's data array; when it is absent, every option gets a fresh
      // row.
      JSONArray valueData = valueObj != null && valueObj.containsKey("data") ? valueObj.getJSONArray("data") : null;
      for (PropertyOptions options : mOptionsList) {
        // 查找row
        JSONObject rowData = new JSONObject();
        JSONObject row = null;
        if (valueData != null) {
          // A cached row is matched to this option by the value stored under the size column key
          // -99; the first match wins, and that cached object itself becomes the row.
          for (int i = 0; i < valueData.size(); i++) {
            JSONObject jsonObject = valueData.getJSONObject(i);
            if (jsonObject.containsKey(String.valueOf(-99))) {
              JSONObject sizeDimensionObj = jsonObject.getJSONObject(
                  String.valueOf(-99));
              if (sizeDimensionObj == null) {
                continue;
              }
              if (TextUtils.equals(sizeDimensionObj.getString("value"), options.value)) {
                row = jsonObject;
                break;
              }
            }
          }
        }

        // This is the position the option's row is about to take in dataArray, so it is also the
        // bit used in every column mask and the index updateView passes to the item view.
        int currentRowIndex = dataArray.size();
        if (row != null) {
          // 检查必填
          for (int i = 0; i < columnArray.size(); i++) {
            JSONObject columnObj = columnArray.getJSONObject(i);
            int dataIndex = columnObj.getIntValue("dataIndex");
            boolean dimensionProps = false;
            // For a cached row, each column's bit for this row is set when the cell has non-empty
            // text and cleared otherwise. Example: a required mask at Integer.MAX_VALUE with row 2
            // empty gets 1 << 2 cleared, so isReady fails at bit 2.
            if (row.containsKey(String.valueOf(dataIndex))) {
              JSONObject dimensionObj = row.getJSONObject(String.valueOf(dataIndex));
              dimensionProps = dimensionObj != null && !TextUtils.isEmpty(
                  dimensionObj.getString("text"));
            }
            int value = mRequiredCheckArray.get(dataIndex);
            if (dimensionProps) {
              value |= (1 << currentRowIndex);
            } else {
              value &= ~(1 << currentRowIndex);
            }

            mRequiredCheckArray.put(dataIndex, value);
          }
          dataArray.add(row);
        } else {
          // 创建行
          JSONObject sizeProps = new JSONObject();
          sizeProps.put("text", options.text);
          sizeProps.put("value", options.value);
          rowData.put(String.valueOf(-99), sizeProps);
          dataArray.add(rowData);

          for (int i = 0; i < columnArray.size(); i++) {
            JSONObject columnObj = columnArray.getJSONObject(i);
            int dataIndex = columnObj.getIntValue("dataIndex");
            int value = mRequiredCheckArray.get(dataIndex);
            int currentRowValue = 1 << currentRowIndex;

            if (dataIndex == -99) {
              value = value | currentRowValue;
            } else {
              value = value & ~currentRowValue;
            }

            mRequiredCheckArray.put(dataIndex, value);
          }
        }
      }
    }
    policy.put("data", dataArray);
    policy.put("columns", columnArray);

    // Same shape that is read back from the cached value: getValueResult nests mResult under the
    // type name.
    mResult.put("type", mType);
    mResult.put("data", policy);
    mResult.put("sizeGroupId",
        mSizeChartPropertyMember.sizeGroupId);
  }

  private void updateView() {
    // Rebuilds from scratch; row i of the data array pairs with option i because
    // buildPropertyValue adds exactly one row per option, in order.
    removeAllViews();
    if (mOptionsList == null || mOptionsList.isEmpty()) {
      return;
    }
    for (int i = 0; i < mOptionsList.size(); i++) {
      SizeChartManualInputItemView view = new SizeChartManualInputItemView(getContext());
      JSONObject dataObj = mResult.getJSONObject("data");
      if (dataObj != null) {
        view.setData(
            dataObj.getJSONArray("columns"),
            dataObj.getJSONArray("data").getJSONObject(i),
            mRequiredCheckArray,
            i
        );

        addView(view);

        // Divider lines go only between rows, never after the last one.
        if (i < mOptionsList.size() - 1) {
          View line = new View(getContext());
          line.setBackgroundColor(Color.parseColor("#19000000"));
          MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT,
              DisplayUtils.dpToPx(0.5f));
          layoutParams.topMargin = DisplayUtils.dpToPxInt(10);
          layoutParams.bottomMargin = DisplayUtils.dpToPxInt(10);
          line.setLayoutParams(layoutParams);
          addView(line);
        }
      }

    }
  }

  /**
   * Each item view writes its values into the data array at its own row index, replacing the
   * object there, so the result carries the current edits; mResult is returned under the type name
   * with a type key beside it.
   */
  public JSONObject getValueResult() {
    JSONObject result = new JSONObject();
    JSONObject dataObj = mResult.getJSONObject("data");
    if (dataObj != null) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (child instanceof SizeChartManualInputItemView) {
          SizeChartManualInputItemView itemView = (SizeChartManualInputItemView) child;
          int rowIndex = itemView.getRowIndex();
          JSONObject values = itemView.getValues();
          dataObj.getJSONArray("data").set(rowIndex, values);
        }
      }
    }
    mResult.put("data", dataObj);
    result.put("type", mType);
    result.put(mType, mResult);

    return result;
  }

  public boolean isReady() {
    JSONObject dataObj = mResult.getJSONObject("data");
    if (dataObj != null) {
      JSONArray columns = dataObj.getJSONArray("columns");
      int rows = dataObj.getJSONArray("data").size();
      if (columns != null) {
        for (int i = 0; i < columns.size(); i++) {
          JSONObject jsonObject = columns.getJSONObject(i);
          int dataIndex = jsonObject.getIntValue("dataIndex");
          int checkValue = mRequiredCheckArray.get(dataIndex);
          // Only columns whose mask is positive are checked, and each of bits 0 to rows-1 must
          // then be set. Example: with 3 rows and checkValue 0b101, the check fails at j = 1.
          if (checkValue > 0) {
            //必填
            // 例如有4行 required=0b1111，对应1~4位， 然后对每一个都检测，
            // checkValue=1<<(j) & required > 0
            // j是从0到rows的
            for (int j = 0; j < rows; j++) {
              boolean valid = (1 << j & checkValue) > 0;
              if (!valid) {
                return false;
              }
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Reflects the required flags seen in the last buildPropertyValue run.
   */
  public boolean isRequired() {
    return mIsRequired;
  }

  /**
   * Called back by mRequiredCheckArray: every item view re-reads the shared masks, then the outer
   * listener is told the data changed.
   */
  @Override
  public void onArrayChanged() {
    // 通知所有子view更新
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      if (view instanceof SizeChartManualInputItemView) {
        ((SizeChartManualInputItemView) view).updateView();
      }
    }

    if (mOnDataChangeListener != null) {
      mOnDataChangeListener.onDataChanged();
    }
  }

  /**
   * The array listener is detached while state is cleared and reattached just before rebuilding,
   * so only changes made from then on reach onArrayChanged; with a null options list the method
   * returns after the reset, without attaching the listener or rebuilding the views.
   */
  public void setData(PropertyMember propertyMember, List<PropertyOptions> optionsList,
      String type) {
    mType = type;
    mSizeChartPropertyMember = propertyMember;
    mOptionsList = optionsList;
    mResult.clear();
    mRequiredCheckArray.setOnArrayChangedListener(null);
    mRequiredCheckArray.clear();
    mIsRequired = false;
    if (mOptionsList == null) {
      return;
    }
    mRequiredCheckArray.setOnArrayChangedListener(this);
    buildPropertyValue();
    updateView();
  }

  public void setOnDataChangeListener(SizeChartLayout.OnDataChangeListener onDataChangeListener) {
    mOnDataChangeListener = onDataChangeListener;
  }
}
