/*
 * Builds a vertical list of menu rows from a list of SettingsItem objects, creating one child view
 * per item in list order so that child index and list index match. initSettingItems keeps the list
 * and builds the rows. notifyDataItemChanged either rewrites one row in place or rebuilds them
 * all, and notifyDataSetChanged always rebuilds from the kept list. Each row view carries its item
 * under a fixed tag key, which onClick reads back to copy a switch's state into the item and to
 * report the item and its list position to the registered listener. Each row's separator lines are
 * decided from the types, titles and annotations of its neighbours.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shop.sellercenter.R;
import com.taobao.qui.cell.CeDivider;

import java.util.List;

public class CoMenuItemListView extends LinearLayout implements OnClickListener {

    /**
     * Receives row clicks; position is the item's index in the kept list, found by identity
     * because SettingsItem does not override equals.
     */
    public static interface OnItemClickListener {

        void onItemClick(View view, SettingsItem item, int position);

    }

    /**
     * Mutable description of one row; most setters return the item for chaining. Only setTitle and
     * setAnnotationText raise the changed flag, and those two fields also feed the separator-line
     * rules of neighbouring rows in initItemViews.
     */
    public static class SettingsItem {
        // item types that decide which view is created for an item
        private static final int TYPE_SWITCH = 0;
        /**
         * These constants are private to SettingsItem, so code outside CoMenuItemListView has to
         * pass the raw values 0 to 3 to setType.
         */
        private static final int TYPE_NAV = 1;
        private static final int TYPE_NORMAL = 2;
        private static final int TYPE_DIVIDER = 3;

        public CharSequence annotationText;
        public Drawable iconDrawable;
        public CharSequence iconText;
        public int iconTextColor;
        /**
         * Raised by setTitle or setAnnotationText when the text really changes; it stays true
         * until notifyDataItemChanged for this item clears it after a full rebuild.
         */
        public boolean changed;
        public boolean checked;
        /**
         * Applied to the row view after its click listener is attached, so false keeps the row
         * unclickable.
         */
        public boolean clickable = true;
        public CharSequence rightText;
        public Drawable rightImageDrawable;
        /**
         * setRightImageDrawable sets this to true for a non-null drawable and false for null, but
         * setShowRightImage can override it afterwards, so call order decides the final value.
         */
        public boolean showRightImage;
        public Drawable rightTextBackground;
        public Drawable rightTextLeftIcon;
        public CharSequence rightTextLeftIconText;
        public int rightTextLeftIconTextColor;
        public CharSequence subText;
        public CharSequence text;
        public boolean textBold = false;
        /**
         * Defaults to 0, which is TYPE_SWITCH, so an item built without setType is rendered as a
         * switch row.
         */
        public int type;
        public int iconResId;
        public CharSequence title;
        public Object tag;
        /**
         * Created lazily by putTag with room for two entries; null until the first putTag.
         */
        public SparseArray<Object> tags;

        /**
         * These static helpers return the value they store; onClick uses setChecked to copy a
         * switch's state into its item.
         */
        public static boolean setChecked(SettingsItem item, boolean checked) {
            item.checked = checked;
            return checked;
        }

        public static boolean isChanged(SettingsItem item) {
            return item.changed;
        }

        public static boolean setChanged(SettingsItem item, boolean changed) {
            item.changed = changed;
            return changed;
        }

        public SettingsItem setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public SettingsItem setAnnotationText(CharSequence annotationText) {
            // TextUtils.equals treats two nulls or equal content as unchanged, and the OR keeps
            // the flag raised. Example: changing the text from "A" to "B" raises changed, and
            // setting it back to "A" leaves it raised.
            changed = changed || !TextUtils.equals(annotationText, this.annotationText);
            this.annotationText = annotationText;
            return this;
        }

        public SettingsItem setIconDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
            return this;
        }

        public SettingsItem setIconText(CharSequence iconText) {
            this.iconText = iconText;
            return this;
        }

        public SettingsItem setIconTextColor(int iconTextColor) {
            this.iconTextColor = iconTextColor;
            return this;
        }

        public SettingsItem setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public SettingsItem setRightImageDrawable(Drawable rightImageDrawable) {
            this.rightImageDrawable = rightImageDrawable;
            if (rightImageDrawable != null) {
                showRightImage = true;
            } else {
                showRightImage = false;
            }
            return this;
        }

        public SettingsItem setRightText(CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public SettingsItem setRightTextBackground(Drawable rightTextBackground) {
            this.rightTextBackground = rightTextBackground;
            return this;
        }

        public SettingsItem setRightTextLeftIcon(Drawable rightTextLeftIcon) {
            this.rightTextLeftIcon = rightTextLeftIcon;
            return this;
        }

        public SettingsItem setRightTextLeftIconText(CharSequence rightTextLeftIconText) {
            this.rightTextLeftIconText = rightTextLeftIconText;
            return this;
        }

        public SettingsItem setRightTextLeftIconTextColor(int rightTextLeftIconTextColor) {
            this.rightTextLeftIconTextColor = rightTextLeftIconTextColor;
            return this;
        }

        public SettingsItem setSubText(CharSequence subText) {
            this.subText = subText;
            return this;
        }

        public SettingsItem setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public SettingsItem setTextBold() {
            textBold = true;
            return this;
        }

        public void putTag(int key, Object tag) {
            if (tags == null) {
                tags = new SparseArray<Object>(2);
            }
            tags.put(key, tag);
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public SettingsItem setTitle(CharSequence title) {
            changed = changed || !TextUtils.equals(title, this.title);
            this.title = title;
            return this;
        }

        public SettingsItem setType(int type) {
            this.type = type;
            return this;
        }

        public CharSequence getAnnotationText() {
            return annotationText;
        }

        public Drawable getIconDrawable() {
            return iconDrawable;
        }

        public CharSequence getIconText() {
            return iconText;
        }

        public int getIconTextColor() {
            return iconTextColor;
        }

        public int getIconResId() {
            return iconResId;
        }

        public Drawable getRightImageDrawable() {
            return rightImageDrawable;
        }

        public CharSequence getRightText() {
            return rightText;
        }

        public Drawable getRightTextBackground() {
            return rightTextBackground;
        }

        public Drawable getRightTextLeftIcon() {
            return rightTextLeftIcon;
        }

        public CharSequence getRightTextLeftIconText() {
            return rightTextLeftIconText;
        }

        public int getRightTextLeftIconTextColor() {
            return rightTextLeftIconTextColor;
        }

        public CharSequence getSubText() {
            return subText;
        }

        public CharSequence getText() {
            return text;
        }

        public Object getTag() {
            return tag;
        }

        /**
         * Returns null both before the first putTag and for a key that was never stored.
         */
        public Object getTag(int key) {
            return tags == null ? null : tags.get(key);
        }

        public CharSequence getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        /**
         * Read when building or refreshing a switch row; onClick writes the switch's current state
         * back here before notifying the listener.
         */
        public boolean isChecked2() {
            return checked;
        }

        public boolean isClickable() {
            return clickable;
        }

        public boolean isShowRightImage() {
            return showRightImage;
        }

        public boolean isTextBold() {
            return textBold;
        }

        public SettingsItem setShowRightImage(boolean showRightImage) {
            this.showRightImage = showRightImage;
            return this;
        }
    }

    private OnItemClickListener onItemClickListener;
    /**
     * The list passed to initSettingItems, kept as given. Both notify methods read it, so
     * initSettingItems must run before them.
     */
    private List<SettingsItem> settingsItemList;

    public CoMenuItemListView(Context context) {
        this(context, null);
    }

    public CoMenuItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and orientation is forced to vertical so rows stack from top to
     * bottom.
     */
    public CoMenuItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Removes every current row and creates a new one per item, so row views are never reused
     * across rebuilds and any state held only in a row view is lost. TYPE_NORMAL rows are created
     * and tagged but get no data, lines or click listener here.
     */
    private void initItemViews(List<SettingsItem> settingsItemList) {
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < settingsItemList.size(); i++) {
            View view = null;
            int viewCount = settingsItemList.size();
            SettingsItem item = settingsItemList.get(i);
            switch (item.getType()) {
            case SettingsItem.TYPE_NAV:
                view = new CoMenuNavView(context);
                break;
            case SettingsItem.TYPE_NORMAL:
                view = new CoMenuNormalView(context);
                break;
            case SettingsItem.TYPE_SWITCH:
                view = new CoMenuSwitchView(context);
                break;
            case SettingsItem.TYPE_DIVIDER:
                view = new CeDivider(context);
                break;
            }
            // The same key that onClick reads to find the item behind a clicked row.
            view.setTag(1385469223, item);
            if (view instanceof CoMenuNavView) {
                CoMenuNavView navView = (CoMenuNavView) view;
                navView.setTopLineColor(getResources().getColor(R.color.qui_line_light));
                navView.setBottomLineColor(getResources().getColor(R.color.qui_line_light));

                navView.setIconText(item.getIconText());
                navView.setIconTextColor(item.getIconTextColor());
                navView.setIconDrawable(item.getIconDrawable());
                navView.setTitleText(item.getTitle());
                navView.setText(item.getText());
                if (item.isTextBold()) {
                    navView.setTextBold();
                }
                navView.setSubText(item.getSubText());
                navView.setRightTextLeftIcon(item.getRightTextLeftIcon());
                navView.setRightTextLeftIconText(item.getRightTextLeftIconText());
                navView.setRightTextLeftIconTextColor(item.getRightTextLeftIconTextColor());
                navView.setRightText(item.getRightText());

                navView.setRightImageDrawable(item.getRightImageDrawable());

                navView.setRightTextBackground(item.getRightTextBackground());

                navView.setAnnotationText(item.getAnnotationText());
                navView.needShowRightImage(item.isShowRightImage());

                // First row: no top line. The bottom line is drawn only when the list has more
                // than two items and the next row is a divider or has a title. Example: [nav,
                // divider, nav] gives 1 < 2 with a divider next, so the bottom line is drawn; for
                // [nav, nav], 1 < 1 fails and it is not.
                if (i == 0 && item.getType() != SettingsItem.TYPE_DIVIDER) {
                    navView.setNeedTopLine(false);
                    if ((i + 1) < (viewCount - 1) && (settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER
                        || !TextUtils.isEmpty(settingsItemList.get(i + 1).getTitle()))) {
                        navView.setNeedBottomLine(true);
                    } else {
                        navView.setNeedBottomLine(false);
                    }
                }
                // Middle rows: the top line is on by default. The bottom line is drawn when the
                // next row is a divider or has a title, or when this row has an annotation.
                if (i > 0 && i < settingsItemList.size() - 1) {
                    navView.setNeedTopLine(true);
                    if (settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER
                        || !TextUtils.isEmpty(settingsItemList.get(i + 1).getTitle())
                        || !TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        navView.setNeedBottomLine(true);

                    } else {
                        navView.setNeedBottomLine(false);
                    }
                    // The top line is dropped only when the previous row is a divider or annotated
                    // and this row has no title. The line runs full width in that case and
                    // whenever this row has a title; otherwise it is inset on the left.
                    if (settingsItemList.get(i - 1).getType() == SettingsItem.TYPE_DIVIDER
                        || !TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())
                        || !TextUtils.isEmpty(item.getTitle())) {
                        if ((settingsItemList.get(i - 1).getType() == SettingsItem.TYPE_DIVIDER
                            || !TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText()))
                            && TextUtils.isEmpty(settingsItemList.get(i).getTitle())) {
                            navView.setNeedTopLine(false);
                        }
                        navView.needTopLineLeftMargin(false);
                    } else {
                        navView.needTopLineLeftMargin(true);
                    }
                    // The bottom line is inset when the next row has a title, but a title on this
                    // row makes it full width again, because that check runs last.
                    if (!TextUtils.isEmpty(settingsItemList.get(i + 1).getTitle())) {
                        navView.needBottomLineLeftMargin(true);
                    }
                    if (!TextUtils.isEmpty(settingsItemList.get(i).getTitle())) {
                        navView.needBottomLineLeftMargin(false);
                    }
                }
                // Last row: both lines are drawn. This block runs after the first-row block, so in
                // a one-item list it turns the top line back on. The top line is inset only when a
                // previous row exists and is neither a divider nor annotated.
                if (i == settingsItemList.size() - 1) {
                    navView.setNeedTopLine(true);
                    if (i - 1 >= 0 && settingsItemList.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER
                        && TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())) {
                        navView.needTopLineLeftMargin(true);
                    } else {
                        navView.needTopLineLeftMargin(false);
                    }
                    navView.setNeedBottomLine(true);
                }
                // setOnClickListener makes a view clickable, so setClickable has to come after it
                // for an item with clickable false to stay unclickable.
                view.setOnClickListener(this);
                view.setClickable(item.isClickable());
            } else if (view instanceof CoMenuSwitchView) {
                CoMenuSwitchView switchView = ((CoMenuSwitchView) view);
                switchView.setTopLineColor(getResources().getColor(R.color.qui_line_light));
                switchView.setBottomLineColor(getResources().getColor(R.color.qui_line_light));

                switchView.setTitleText(item.getTitle());
                switchView.setText(item.getText());
                if (item.isTextBold()) {
                    switchView.setTextBold();
                }
                switchView.setChecked(item.isChecked2());
                switchView.setAnnotationText(item.getAnnotationText());

                // Unlike a nav row, a first switch row gets a bottom line only when the next row
                // is a divider, not when it has a title; the same more-than-two-items condition
                // applies.
                if (i == 0 && item.getType() != SettingsItem.TYPE_DIVIDER) {
                    switchView.setNeedTopLine(false);
                    if ((i + 1) < (viewCount - 1) && settingsItemList
                        .get(i + 1).getType() == SettingsItem.TYPE_DIVIDER) {
                        switchView.setNeedBottomLine(true);
                    } else {
                        switchView.setNeedBottomLine(false);
                    }
                }
                if (i > 0 && i < settingsItemList.size() - 1) {
                    switchView.setNeedTopLine(true);
                    if (settingsItemList.get(i + 1).getType() == SettingsItem.TYPE_DIVIDER
                        || !TextUtils.isEmpty(settingsItemList.get(i + 1).getTitle())
                        || !TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        switchView.setNeedBottomLine(true);

                    } else {
                        switchView.setNeedBottomLine(false);
                    }
                    if (settingsItemList.get(i - 1).getType() == SettingsItem.TYPE_DIVIDER
                        || !TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())
                        || !TextUtils.isEmpty(item.getTitle())) {
                        if ((settingsItemList.get(i - 1).getType() == SettingsItem.TYPE_DIVIDER
                            || !TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText()))
                            && TextUtils.isEmpty(settingsItemList.get(i).getTitle())) {
                            switchView.setNeedTopLine(false);
                        }
                        switchView.needTopLineLeftMargin(false);
                    } else {
                        switchView.needTopLineLeftMargin(true);
                    }
                    if (!TextUtils.isEmpty(settingsItemList.get(i + 1).getTitle())) {
                        switchView.needBottomLineLeftMargin(true);
                    }

                    // For switch rows, this row's own annotation, not its title, resets the bottom
                    // line to full width.
                    if (!TextUtils.isEmpty(settingsItemList.get(i).getAnnotationText())) {
                        switchView.needBottomLineLeftMargin(false);
                    }

                }
                if (i == settingsItemList.size() - 1) {
                    switchView.setNeedTopLine(true);
                    if (i - 1 >= 0 && settingsItemList.get(i - 1).getType() != SettingsItem.TYPE_DIVIDER
                        && TextUtils.isEmpty(settingsItemList.get(i - 1).getAnnotationText())) {
                        switchView.needTopLineLeftMargin(true);
                    } else {
                        switchView.needTopLineLeftMargin(false);
                    }
                    switchView.setNeedBottomLine(true);
                }
                view.setOnClickListener(this);
                view.setClickable(item.isClickable());
            } else if (view instanceof CeDivider) {
                CeDivider divider = (CeDivider) view;
                // Dividers are transparent gaps setting_item_divider_height pixels tall, with no
                // listener and not clickable.
                divider.setBackgroundColor(getResources().getColor(R.color.transparent));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.setting_item_divider_height)));
                view.setClickable(false);
            }
            addView(view);
        }
    }

    public void initSettingItems(List<SettingsItem> settingsItemList) {
        this.settingsItemList = settingsItemList;
        initItemViews(settingsItemList);
    }

    /**
     * Position is both the list index and the child index. If the item's title or annotation
     * changed, neighbouring rows' lines may change too, so all rows are rebuilt and the flag is
     * cleared. Otherwise only this row's content is rewritten and its lines stay as built.
     * Example: changing only rightText refreshes that one row; changing its title rebuilds every
     * row.
     */
    public void notifyDataItemChanged(int position) {
        SettingsItem settingsItem = settingsItemList.get(position);
        if (SettingsItem.isChanged(settingsItem)) {
            notifyDataSetChanged();
            SettingsItem.setChanged(settingsItem, false);
        } else {
            // Only nav and switch rows get their content refreshed; other row kinds only have
            // their clickable state reapplied.
            View view = getChildAt(position);
            if (view instanceof CoMenuNavView) {
                CoMenuNavView navView = (CoMenuNavView) view;
                navView.setIconText(settingsItem.getIconText());
                navView.setIconTextColor(settingsItem.getIconTextColor());
                navView.setIconDrawable(settingsItem.getIconDrawable());
                navView.setTitleText(settingsItem.getTitle());
                navView.setText(settingsItem.getText());
                if (settingsItem.isTextBold()) {
                    navView.setTextBold();
                }
                navView.setSubText(settingsItem.getSubText());
                navView.setRightTextLeftIconText(settingsItem.getRightTextLeftIconText());
                navView.setRightTextLeftIconTextColor(settingsItem.getRightTextLeftIconTextColor());
                navView.setRightTextLeftIcon(settingsItem.getRightTextLeftIcon());
                navView.setRightText(settingsItem.getRightText());
                navView.setRightImageDrawable(settingsItem.getRightImageDrawable());
                navView.setRightTextBackground(settingsItem.getRightTextBackground());
                navView.setAnnotationText(settingsItem.getAnnotationText());
                navView.needShowRightImage(settingsItem.isShowRightImage());
            } else if (view instanceof CoMenuSwitchView) {
                CoMenuSwitchView switchView = ((CoMenuSwitchView) view);
                switchView.setTitleText(settingsItem.getTitle());
                switchView.setText(settingsItem.getText());
                if (settingsItem.isTextBold()) {
                    switchView.setTextBold();
                }
                switchView.setChecked(settingsItem.isChecked2());
                switchView.setAnnotationText(settingsItem.getAnnotationText());
            }
            view.setClickable(settingsItem.isClickable());
        }
    }

    /**
     * Rebuilds every row from the kept list. Use it after adding, removing or reordering items,
     * because notifyDataItemChanged only touches an existing child.
     */
    public void notifyDataSetChanged() {
        initItemViews(settingsItemList);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            SettingsItem item = (SettingsItem) v.getTag(1385469223);
            if (v instanceof CoMenuSwitchView) {
                SettingsItem.setChecked(item, ((CoMenuSwitchView) v).isChecked());
            }
            onItemClickListener.onItemClick(v, item, settingsItemList.indexOf(item));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
