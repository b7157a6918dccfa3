/*
 * Lets the user attach a saved size chart template to a size property and exposes it as this
 * type's value. setData stores the property, label and type and copies any cached value for the
 * type into mResult. updateView then shows either the select prompt or the selected-template view,
 * depending on whether mResult has data. Tapping the prompt fetches the template list through a
 * background request and opens SizeChartSelectTemplateDialog; picking an entry merges its
 * sizeChartData and id into mResult, delete clears it, and the preview image shows its data.
 * Picking and deleting notify the outer listener, and pending requests are cleared on detach.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.sc.lazada.addproduct.AddProductServiceImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

import app.threading.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import app.scheduler.UiSchedulers;

public class SizeChartSelectTemplateLayout extends FrameLayout implements View.OnClickListener,
    SizeChartSelectTemplateDialog.OnItemClickListener {

  /**
   * Holds the chosen template's chart data plus sizeChartId, or a cached value; while it is empty,
   * isReady reports false.
   */
  private final JSONObject mResult = new JSONObject();
  private PropertyMember mSizeChartPropertyMember;
  private String mLabel;
  private SizeChartLayout.OnDataChangeListener mOnDataChangeListener;

  private final View mLySelectTemplate;
  private final View mLyTemplate;
  private final ImageView mIvTemplate;

  private String mType;

  private final TextView mTvSelectTemplate;
  /**
   * 模板列表
   */
  private final JSONArray mTemplateList = new JSONArray();

  /**
   * Tracks the template list request so it can be cleared on detach.
   */
  private final CompositeDisposable mDisposable = new CompositeDisposable();

  public SizeChartSelectTemplateLayout(@NonNull Context context) {
    this(context, null);
  }

  public SizeChartSelectTemplateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SizeChartSelectTemplateLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    FrameLayout.inflate(context, R.layout.layout_size_chart_template_select, this);
    mLySelectTemplate = findViewById(R.id.ly_select_template);
    mLyTemplate = findViewById(R.id.ly_template_selected);
    mIvTemplate = findViewById(R.id.iv_template_selected);
    mTvSelectTemplate = findViewById(R.id.tv_select_template);

    findViewById(R.id.iv_template_delete).setOnClickListener(this);
    mIvTemplate.setOnClickListener(this);
    mLySelectTemplate.setOnClickListener(this);
  }


  /**
   * Only a cached entry for the current type that has a data key is merged in; any other stored
   * shape leaves mResult unchanged.
   */
  private void buildPropertyValue() {
    if (!TextUtils.isEmpty(mSizeChartPropertyMember.value)) {
      JSONObject jsonValue = JSON.parseObject(mSizeChartPropertyMember.value);
      if (jsonValue.containsKey(mType)) {
        JSONObject typeValueObj = jsonValue.getJSONObject(mType);
        if (typeValueObj != null && typeValueObj.containsKey("data")) {
          mResult.putAll(typeValueObj);
        }
      }

    }
  }

  private void hideProgress() {
    Context context = getContext();
    // The loading indicator is shown and hidden only when the hosting context is an
    // AbsBaseLoading.
    if (context instanceof AbsBaseLoading) {
      ((AbsBaseLoading) context).hideLazLoading();
    }
  }

  private void showProgress() {
    Context context = getContext();
    if (context instanceof AbsBaseLoading) {
      ((AbsBaseLoading) context).showLazLoading();
    }
  }

  /**
   * Dialog items are built from mTemplateList in order, so the position the dialog reports indexes
   * straight back into mTemplateList.
   */
  private void showTemplateSelectDialog() {
    if (mTemplateList.isEmpty()) {
      return;
    }

    List<SizeChartSelectTemplateDialog.TemplateItem> templates = new ArrayList<>();
    for (int i = 0; i < mTemplateList.size(); i++) {
      SizeChartSelectTemplateDialog.TemplateItem templateItem = new SizeChartSelectTemplateDialog.TemplateItem();
      templateItem.name = mTemplateList.getJSONObject(i).getString("sizeChartName");
      templates.add(templateItem);
    }

    SizeChartSelectTemplateDialog.show(getContext(), mLabel, templates, this);
  }

  private void triggerDataChangeListener() {
    if (mOnDataChangeListener != null) {
      mOnDataChangeListener.onDataChanged();
    }
  }

  private void updateView() {
    // The selected view appears only when mResult holds a data key; otherwise the select prompt is
    // shown.
    if (mResult.isEmpty() || !mResult.containsKey("data")) {
      mLySelectTemplate.setVisibility(View.VISIBLE);
      mLyTemplate.setVisibility(View.GONE);
    } else {
      mLySelectTemplate.setVisibility(View.GONE);
      mLyTemplate.setVisibility(View.VISIBLE);
    }
  }

  public JSONObject getValueResult() {
    JSONObject result = new JSONObject();
    result.put("type", mType);
    result.put(mType, mResult);

    return result;
  }

  public boolean isReady() {
    return !mResult.isEmpty();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_template_selected) {
      // The preview gets the data object of the current result.
      SizeChartPreviewHelper.show(getContext(), mResult.getJSONObject("data"));
    } else if (v.getId() == R.id.iv_template_delete) {
      // Emptying mResult switches back to the prompt and makes isReady false.
      mResult.clear();
      updateView();
      triggerDataChangeListener();
    } else if (v.getId() == R.id.ly_select_template) {
      // After the first successful fetch, the stored list is reused without another request.
      if (!mTemplateList.isEmpty()) {
        showTemplateSelectDialog();
        return;
      }

      // The list request is sent with empty params on a background scheduler and handled on the
      // main thread. On success the results are appended and the dialog opens; either outcome
      // hides the loading indicator.
      JSONObject params = new JSONObject();
      showProgress();
      mDisposable.add(Observable.create(AddProductServiceImpl.buildQuickEditRequest(
          "mtop.lazada.merchant.product.publish.sizechart.list", params))
          .subscribeOn(SchedulerProvider.background())
          .observeOn(UiSchedulers.mainThread())
          .subscribe(jsonObject -> {
                JSONArray jsonArray = jsonObject.getJSONArray("sizeChartListResultVOList");
                mTemplateList.addAll(jsonArray);
                showTemplateSelectDialog();
                hideProgress();
              }, e ->
                  hideProgress())

      );

    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // clear disposes the pending request so its callbacks don't run after detach, while leaving
    // the container usable for later requests.
    mDisposable.clear();
  }

  @Override
  public void onItemClick(int position) {
    // Out-of-range positions are ignored; otherwise the item's sizeChartData is merged into
    // mResult and its sizeChartId is added.
    if (mTemplateList.size() > position && position >= 0) {
      JSONObject item = mTemplateList.getJSONObject(position);
      mResult.putAll(item.getJSONObject("sizeChartData"));
      mResult.put("sizeChartId", item.getString("sizeChartId"));
      updateView();
      triggerDataChangeListener();
    }
  }

  /**
   * The label is used both as the prompt text and as the dialog title; the type selects which
   * cached entry buildPropertyValue copies.
   */
  public void setData(PropertyMember propertyMember, String label, String type) {
    mSizeChartPropertyMember = propertyMember;
    mLabel = label;
    mType = type;
    mTvSelectTemplate.setText(label);
    buildPropertyValue();
    updateView();
  }


  public void setOnDataChangeListener(SizeChartLayout.OnDataChangeListener onDataChangeListener) {
    mOnDataChangeListener = onDataChangeListener;
  }
}
