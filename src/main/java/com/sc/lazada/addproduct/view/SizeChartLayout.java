/*
 * Shows a size chart editor with up to three input modes (manual entry, template choice and image
 * upload), each made of a tab view paired with a content layout, and writes the active mode's JSON
 * result back into a PropertyMember. setSizeChartPropertyMember must come before setData, because
 * setData hides the whole view while that member is null. setData then shows only the tabs named
 * in the member's dataSource and reopens the tab named by the stored value's "type". Tab switches
 * and child edits all reach one OnDataChangeListener, and save turns the selected tab's result
 * into the member's value string. Photo picking is passed out through OnSelectPhotoClickListener,
 * and its result comes back in through selectPhotoDone.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;
import com.sc.lazada.addproduct.view.SizeChartUploadImageLayout.OnSelectPhotoClickListener;

import java.util.List;

public class SizeChartLayout extends LinearLayout implements View.OnClickListener,
		SizeChartUploadImageLayout.OnSelectPhotoClickListener {

	private final SizeChartUploadImageLayout mUploadImageContentLayout;
	private final SizeChartSelectTemplateLayout mSelectTemplateContentLayout;
	private final SizeChartManualInputLayout mManualInputContentLayout;
	private final RequiredTextView mTitleView;

	private final View mUploadImageLayout;
	private final View mSelectTemplateLayout;
	private final View mManualInputLayout;

	private final TextView mTvManualInput;
	private final TextView mTvSelectTemplate;
	private final TextView mTvUploadImage;

	/**
	 * Its dataSource decides which tabs appear and its value string holds the saved chart; while
	 * it is null, setData hides the view and save and clear do nothing.
	 */
	private PropertyMember mSizeChartPropertyMember;
	/** 选项数据 */
	private List<PropertyOptions> mOptionsList;

	/**
	 * Fired on every tab switch and whenever a content layout given data by setData reports a
	 * change.
	 */
	private OnDataChangeListener mOnDataChangeListener;
	private OnSelectPhotoClickListener mOnSelectPhotoClickListener;

	public SizeChartLayout(Context context) {
		this(context, null);
	}

	public SizeChartLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SizeChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.layout_size_chart, this);

		mManualInputContentLayout = findViewById(R.id.ly_manual_input_content);
		mSelectTemplateContentLayout = findViewById(R.id.ly_choose_template_content);
		mUploadImageContentLayout = findViewById(R.id.ly_upload_image_content);

		mManualInputLayout = findViewById(R.id.ly_manual_input);
		mSelectTemplateLayout = findViewById(R.id.ly_select_template);
		mUploadImageLayout = findViewById(R.id.ly_add_image);

		mTitleView = findViewById(R.id.tv_size_chart_title);
		mTvManualInput = findViewById(R.id.tv_manual_input);
		mTvSelectTemplate = findViewById(R.id.tv_template_select);
		mTvUploadImage = findViewById(R.id.tv_image_select);

		mManualInputLayout.setOnClickListener(this);
		mSelectTemplateLayout.setOnClickListener(this);
		mUploadImageLayout.setOnClickListener(this);

		mUploadImageContentLayout.setSelectPhotoClickListener(this);
	}

	private void triggerOnDataChangeListener() {
		if (mOnDataChangeListener != null) {
			mOnDataChangeListener.onDataChanged();
		}
	}

	/**
	 * Leaves no tab selected, so getValueData returns null and isReady falls back to the required
	 * check until a tab is chosen.
	 */
	private void onSelectNone() {
		mManualInputLayout.setSelected(false);
		mSelectTemplateLayout.setSelected(false);
		mUploadImageLayout.setSelected(false);
		mManualInputContentLayout.setVisibility(GONE);
		mSelectTemplateContentLayout.setVisibility(GONE);
		mUploadImageContentLayout.setVisibility(GONE);
	}

	/**
	 * Selecting one tab always deselects the other two; the selected state set here is what
	 * getValueData, isReady and save read to find the active mode.
	 */
	private void onManualInputSelected() {
		mManualInputLayout.setSelected(true);
		mSelectTemplateLayout.setSelected(false);
		mUploadImageLayout.setSelected(false);
		mManualInputContentLayout.setVisibility(VISIBLE);
		mSelectTemplateContentLayout.setVisibility(GONE);
		mUploadImageContentLayout.setVisibility(GONE);
		triggerOnDataChangeListener();
	}

	private void onChooseTemplateSelected() {
		mManualInputLayout.setSelected(false);
		mSelectTemplateLayout.setSelected(true);
		mUploadImageLayout.setSelected(false);
		mManualInputContentLayout.setVisibility(GONE);
		mSelectTemplateContentLayout.setVisibility(VISIBLE);
		mUploadImageContentLayout.setVisibility(GONE);
		triggerOnDataChangeListener();
	}

	private void onUploadImageSelected() {
		mManualInputLayout.setSelected(false);
		mSelectTemplateLayout.setSelected(false);
		mUploadImageLayout.setSelected(true);
		mManualInputContentLayout.setVisibility(GONE);
		mSelectTemplateContentLayout.setVisibility(GONE);
		mUploadImageContentLayout.setVisibility(VISIBLE);
		triggerOnDataChangeListener();
	}

	/**
	 * Drops only the stored value on the member; the child views keep whatever was entered.
	 */
	public void clear() {
		if (mSizeChartPropertyMember == null) {
			return;
		}
		mSizeChartPropertyMember.value = null;
	}

	@Nullable
	public JSONObject getValueData() {
		// The selected tab decides which child supplies the result, and with no tab selected there
		// is nothing to return.
		if (mManualInputLayout.isSelected()) {
			return mManualInputContentLayout.getValueResult();
		} else if (mSelectTemplateLayout.isSelected()) {
			return mSelectTemplateContentLayout.getValueResult();
		} else if (mUploadImageLayout.isSelected()) {
			return mUploadImageContentLayout.getValueResult();
		} else {
			return null;
		}
	}

	public boolean isReady() {
		// A hidden size chart is not in use, so it never blocks readiness.
		if (getVisibility() != View.VISIBLE) {
			return true;
		}
		if (mManualInputLayout.isSelected()) {
			return mManualInputContentLayout.isReady();
		} else if (mSelectTemplateLayout.isSelected()) {
			return mSelectTemplateContentLayout.isReady();
		} else if (mUploadImageLayout.isSelected()) {
			return mUploadImageContentLayout.isReady();
		} else {
			// With no tab selected the chart counts as ready only when the manual input child says
			// the property is not required.
			return !mManualInputContentLayout.isRequired();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ly_manual_input) {
			onManualInputSelected();
		} else if (view.getId() == R.id.ly_select_template) {
			onChooseTemplateSelected();
		} else if (view.getId() == R.id.ly_add_image) {
			onUploadImageSelected();
		}
	}

	@Override
	public void onSelectPhotoClicked() {
		// The upload child only reports the click; the picked photo reaches it again through
		// selectPhotoDone.
		if (mOnSelectPhotoClickListener != null) {
			mOnSelectPhotoClickListener.onSelectPhotoClicked();
		}
	}

	public void save() {
		if (mSizeChartPropertyMember == null) {
			return;
		}

		JSONObject selectValue = getValueData();

		// The member keeps the result as JSON text, and with no tab selected the value becomes
		// null.
		mSizeChartPropertyMember.value = selectValue == null ? null : selectValue.toJSONString();
	}

	public void selectPhotoDone(int requestCode, @Nullable Intent data) {
		mUploadImageContentLayout.onPhotoSelected(requestCode, data);
	}

	public void setData(List<PropertyOptions> optionsList) {
		mOptionsList = optionsList;

		// 选项数据为空或尺码属性为空
		if (mOptionsList == null || mSizeChartPropertyMember == null) {
			setVisibility(View.GONE);
			return;
		}

		JSONArray dataSource = null;

		// 如果数据源dataSource为空 则不可渲染
		String dataSourceStr = mSizeChartPropertyMember.dataSource;
		// dataSource is read as a JSON array of entries with "label" and "value"; unparsable text
		// is logged and treated like a missing array.
		if (!TextUtils.isEmpty(dataSourceStr)) {
			try {
				dataSource = JSON.parseArray(dataSourceStr);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (dataSource == null || dataSource.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}

		// All three tabs start hidden and each is shown only if an entry names it; e.g. entries
		// "manual" and "image" show two tabs and leave the template tab hidden, while unknown
		// values are skipped.
		setVisibility(View.VISIBLE);
		mManualInputLayout.setVisibility(GONE);
		mSelectTemplateLayout.setVisibility(GONE);
		mUploadImageLayout.setVisibility(GONE);

		for (int i = 0; i < dataSource.size(); ++i) {
			JSONObject item = dataSource.getJSONObject(i);
			if (item == null) {
				continue;
			}
			String label = item.getString("label");
			String value = item.getString("value");
			// Each recognised entry sets its tab text from the label, passes the member to that
			// child and relays the child's changes to this view's listener; a repeated entry
			// simply repeats this setup.
			if (TextUtils.equals("manual", value)) {
				mTvManualInput.setText(label);
				mManualInputLayout.setVisibility(VISIBLE);
				mManualInputContentLayout.setData(mSizeChartPropertyMember, mOptionsList, value);
				mManualInputContentLayout.setOnDataChangeListener(
						() -> this.triggerOnDataChangeListener()
				);
			} else if (TextUtils.equals("template", value)) {
				mTvSelectTemplate.setText(label);
				mSelectTemplateLayout.setVisibility(VISIBLE);
				mSelectTemplateContentLayout.setData(mSizeChartPropertyMember, label, value);
				mSelectTemplateContentLayout.setOnDataChangeListener(
						() -> this.triggerOnDataChangeListener()
				);
			} else if (TextUtils.equals("image", value)) {
				mTvUploadImage.setText(label);
				mUploadImageLayout.setVisibility(VISIBLE);
				mUploadImageContentLayout.setData(mSizeChartPropertyMember, value);
				mUploadImageContentLayout.setOnDataChangeListener(
						() -> this.triggerOnDataChangeListener()
				);
			}
		}

		// The title's flag comes from the manual input child even when the manual tab is hidden.
		mTitleView.setText(mSizeChartPropertyMember.label, mManualInputContentLayout.isRequired());

		// Resets any tab left selected by an earlier setData before the saved mode is restored.
		onSelectNone();

		String selectTypeKey = null;

		// The saved value's "type" names the tab to reopen, e.g. a value whose type is "image"
		// reopens the upload tab; no value or an unknown type falls back to manual input, even
		// when that tab is hidden.
		String valueStr = mSizeChartPropertyMember.value;
		if (!TextUtils.isEmpty(valueStr)) {
			JSONObject valueJsonObject = JSON.parseObject(valueStr);
			selectTypeKey = valueJsonObject.getString("type");
		}

		// 此处用来处理 如果已经有选中部分 则需要把它渲染出来
		if (TextUtils.equals(selectTypeKey, "manual")) {
			onManualInputSelected();
		} else if (TextUtils.equals(selectTypeKey, "template")) {
			onChooseTemplateSelected();
		} else if (TextUtils.equals(selectTypeKey, "image")) {
			onUploadImageSelected();
		} else {
			onManualInputSelected();
		}
		// The listener therefore fires once from the tab selection above and once more here.
		triggerOnDataChangeListener();
	}

	public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
		mOnDataChangeListener = onDataChangeListener;
	}

	public void setOnSelectPhotoClickListener(OnSelectPhotoClickListener onSelectPhotoClickListener) {
		mOnSelectPhotoClickListener = onSelectPhotoClickListener;
	}

	public void setSizeChartPropertyMember(PropertyMember sizeChartPropertyMember) {
		mSizeChartPropertyMember = sizeChartPropertyMember;
	}

	/**
	 * Carries no data, so a receiver must query this view, for example through isReady or
	 * getValueData, to learn the new state.
	 */
	public interface OnDataChangeListener {
		void onDataChanged();
	}
}
