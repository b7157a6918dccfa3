/*
 * Renders one row of the manual size chart input as a two-column grid, where the first item is a
 * full-width title and each further item is a text field for one column. The adapter keeps its own
 * containers for the items and the entered values, keyed by each item's dataIndex, and getValues
 * returns that live values map. A SparseIntArray of flags is kept by reference rather than copied:
 * typing into a field sets this row's bit in the flag entry for that field's dataIndex, and
 * binding reads those entries to mark fields required or in error. updateView rebinds every item
 * so those states are redrawn after the flags change.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;

public class SizeChartManualInputItemView extends LinearLayout {

	private final RecyclerView mRvValues;
	private final ManualInputAdapter mAdapter;

	public SizeChartManualInputItemView(Context context) {
		this(context, null);
	}

	public SizeChartManualInputItemView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SizeChartManualInputItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.item_size_chart_manual_input, this);
		setOrientation(VERTICAL);

		mRvValues = findViewById(R.id.rv_manual_input_props);
		// Disables item animations, so the rebinding done by updateView redraws fields without
		// change animations.
		mRvValues.setItemAnimator(null);

		mAdapter = new ManualInputAdapter();
		mRvValues.setAdapter(mAdapter);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Position 0 is the title and spans both columns; every input takes one of the
				// two.
				if (position == 0) {
					return 2;
				}
				return 1;
			}
		});
		mRvValues.setLayoutManager(gridLayoutManager);
	}

	public int getRowIndex() {
		return mAdapter.rowIndex;
	}

	public JSONObject getValues() {
		return mAdapter.values;
	}

	public void setData(JSONArray jsonArray,
						JSONObject selectedValues,
						SparseIntArray flags,
						int rowIndex) {
		mAdapter.setData(jsonArray, selectedValues, flags, rowIndex);
	}

	public void updateView() {
		// Rebinds every item so required and error states are recomputed from the current flags.
		mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
	}

	/**
	 * 尺码表 手动输入 item适配器 第一项为标题 其余为输入项
	 */
	public static class ManualInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * items holds the item definitions with the title at position 0; values maps a dataIndex
		 * to an object with "value" and "text" for that field.
		 */
		public final JSONArray items = new JSONArray();
		public final JSONObject values = new JSONObject();
		public int rowIndex;
		public SparseIntArray flags;

		public void setData(JSONArray jsonArray,
							JSONObject selectedValues,
							SparseIntArray flags,
							int rowIndex) {
			// Both containers are cleared and then refilled, so a null array or null
			// selectedValues leaves them empty.
			items.clear();
			values.clear();

			this.rowIndex = rowIndex;
			this.flags = flags;

			if (jsonArray != null) {
				items.addAll(jsonArray);
			}
			if (selectedValues != null) {
				values.putAll(selectedValues);
			}

			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// The value holder's bind receives the adapter position as its bit argument and
			// rowIndex as its row argument, in that order.
			JSONObject item = items.getJSONObject(position);
			if (holder instanceof ManualInputTitleHolder) {
				((ManualInputTitleHolder) holder).bind(item, values);
			} else if (holder instanceof ManualInputValueHolder) {
				((ManualInputValueHolder) holder).bind(item, values, flags, position, rowIndex);
			}
		}

		@Override
		public int getItemViewType(int position) {
			return position > 0 ? 1 : 0;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (viewType == 1) {
				View view = LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.single_item_size_chart_manual_input, parent, false);
				return new ManualInputValueHolder(view);
			} else {
				View view = LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.single_item_size_chart_manual_input_title, parent, false);
				return new ManualInputTitleHolder(view);
			}
		}

		public static class ManualInputTitleHolder extends RecyclerView.ViewHolder {
			public final TextView titleView;

			public ManualInputTitleHolder(@NonNull View itemView) {
				super(itemView);
				titleView = itemView.findViewById(R.id.tv_manual_input_prop_title);
			}

			/**
			 * Falls back to "Size" when the label is empty and appends the text stored under the
			 * title's own dataIndex, e.g. "Size" with text "M" gives "Size: M".
			 */
			public void bind(JSONObject item, JSONObject values) {
				String title = item.getString("label");
				if (TextUtils.isEmpty(title)) {
					title = "Size";
				}
				JSONObject valueItem = values.getJSONObject(item.getString("dataIndex"));
				if (valueItem != null && valueItem.containsKey("text")) {
					title += ": " + valueItem.getString("text");
				}
				titleView.setText(title);
			}
		}

		public static class ManualInputValueHolder extends RecyclerView.ViewHolder {
			public final RequiredTextView titleView;
			public final EditText editText;
			public TextWatcher textWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Nothing can be recorded until bind has set values and dataIndex.
					if (values == null || TextUtils.isEmpty(dataIndex)) {
						return;
					}
					JSONObject item;
					if (values.containsKey(dataIndex)) {
						item = values.getJSONObject(dataIndex);
					} else {
						item = new JSONObject();
					}
					String text = s.toString();
					item.put("value", getKey());
					item.put("text", text);
					values.put(dataIndex, item);

					try {
						boolean hasSelectedOption = !TextUtils.isEmpty(text);
						// dataIndex parsed as an int picks the flags entry, and bit number row
						// records whether this row has text there; e.g. dataIndex "3" and row 2
						// with text gives flags[3] |= 4, and clearing the text removes that bit. A
						// non-numeric dataIndex throws, which is logged after the value has
						// already been stored.
						int rowIndex = Integer.parseInt(dataIndex);
						int flag = flags.get(rowIndex);
						if (hasSelectedOption) {
							flag |= 1 << row;
						} else {
							flag &= ~(1 << row);
						}
						flags.put(rowIndex, flag);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			/**
			 * row holds the adapter's rowIndex and bit holds the adapter position; both feed
			 * getKey.
			 */
			public long row;
			public long bit;
			public String dataIndex;
			public JSONObject values;

			public SparseIntArray flags;

			public ManualInputValueHolder(@NonNull View itemView) {
				super(itemView);
				titleView = itemView.findViewById(R.id.tv_manual_input_prop_name);
				editText = itemView.findViewById(R.id.et_manual_input_prop_value);
			}

			public void bind(JSONObject item,
							 JSONObject values,
							 SparseIntArray flags,
							 int bit,
							 int row) {
				this.values = values;
				this.row = row;
				this.bit = bit;
				this.flags = flags;
				dataIndex = item.getString("dataIndex");
				boolean required = false;
				boolean hasError = false;

				try {
					// Any positive entry marks the field required and bit 30 marks an error; a
					// non-numeric dataIndex leaves both false.
					int rowIndex = Integer.parseInt(dataIndex);
					int config = flags.get(rowIndex);
					hasError = (config & 0x40000000) > 0;
					required = config > 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				String label = item.getString("label");
				// e.g. label "Chest" with unit "cm" becomes "Chest (cm)", used both as the title
				// and as the hint.
				if (!TextUtils.isEmpty(item.getString("unit"))) {
					label += " (" + item.getString("unit") + ")";
				}
				titleView.setText(label, hasError);
				editText.setHint(label);

				// 先移除TextWatcher 重新设置不触发值改变 而如果重新setText会触发afterTextChanged 在此移除再绑定
				editText.removeTextChangedListener(textWatcher);
				JSONObject valueItem = values.getJSONObject(dataIndex);
				String text = null;
				// Restored text puts the cursor at its end, and the entry's key is rewritten from
				// the current row and position.
				if (valueItem != null) {
					text = valueItem.getString("text");
					editText.setText(text);
					int selection = !TextUtils.isEmpty(text) ? text.length() : 0;
					editText.setSelection(selection);
					valueItem.put("value", getKey());
				} else {
					editText.setText(null);
				}
				editText.addTextChangedListener(textWatcher);
				// The inflated item root must be an ErrorLinearLayout; a required field left empty
				// shows the error, and any other bind clears it because holders are reused.
				if (required && TextUtils.isEmpty(text)) {
					((ErrorLinearLayout) itemView).showErrorMessage();
				} else {
					((ErrorLinearLayout) itemView).clearErrorMessage();
				}
			}

			public final String getKey() {
				// Encodes row and position as a negative key, e.g. row 0, position 1 gives
				// (0+1)*-10-(1+1) = -12, and row 2, position 3 gives -30-4 = -34.
				return String.valueOf((row + 1) * -10 - (bit + 1));
			}
		}
	}
}
