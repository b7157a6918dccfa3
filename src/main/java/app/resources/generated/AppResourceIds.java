/*
 * Copies selected ids from the generated R classes into nested classes by kind, and each field
 * holds the value of the R field of the same name. The styleable fields come in groups: an int[]
 * of attributes plus int indexes into it. A custom view uses the two together to read its XML
 * attributes from a TypedArray.
 */
package app.resources.generated;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResourceIds {

    public static final class DrawableIds {
        public static final int ic_lazlive_live_create_check = R.drawable.ic_lazlive_live_create_check;
    }

    public static final class LayoutIds {
        public static final int item_live_create_spinner = R.layout.item_live_create_spinner;
        public static final int time_picker = R.layout.time_picker;
        public static final int view_live_validate_inputbox = R.layout.view_live_validate_inputbox;
    }

    public static final class StringIds {
        public static final int lazlive_common_confirm = R.string.lazlive_common_confirm;
        public static final int lazlive_stream_from_pc_content = R.string.lazlive_stream_from_pc_content;
        public static final int lazlive_stream_from_pc_start_title = R.string.lazlive_stream_from_pc_start_title;
    }

    public static final class StyleableIds {
        /**
         * Holds the same int[] as R.styleable.RatioWidthFrameLayout, not a copy, so a change to an
         * element shows through both names.
         */
        public static final int[] RatioWidthFrameLayout = R.styleable.RatioWidthFrameLayout;
        /**
         * An index into a TypedArray obtained with RatioWidthFrameLayout; used with the array
         * obtained for ValidateInputBox it would read some other attribute.
         */
        public static final int RatioWidthFrameLayout_ratioHeight = R.styleable.RatioWidthFrameLayout_ratioHeight;
        public static final int RatioWidthFrameLayout_ratioWidth = R.styleable.RatioWidthFrameLayout_ratioWidth;
        /**
         * The attribute set for the nine ValidateInputBox_ index fields below, each of which picks
         * one entry out of a TypedArray obtained with this array.
         */
        public static final int[] ValidateInputBox = R.styleable.ValidateInputBox;
        public static final int ValidateInputBox_checkStateOkIcon = R.styleable.ValidateInputBox_checkStateOkIcon;
        public static final int ValidateInputBox_enableEdit = R.styleable.ValidateInputBox_enableEdit;
        public static final int ValidateInputBox_entries = R.styleable.ValidateInputBox_entries;
        public static final int ValidateInputBox_hint = R.styleable.ValidateInputBox_hint;
        public static final int ValidateInputBox_showCoverImg = R.styleable.ValidateInputBox_showCoverImg;
        public static final int ValidateInputBox_showOptional = R.styleable.ValidateInputBox_showOptional;
        public static final int ValidateInputBox_showTriangle = R.styleable.ValidateInputBox_showTriangle;
        public static final int ValidateInputBox_title = R.styleable.ValidateInputBox_title;
        public static final int ValidateInputBox_value = R.styleable.ValidateInputBox_value;
    }

    /**
     * View ids passed to findViewById, which finds the view only in the tree it is called on,
     * since one id may be used in more than one layout.
     */
    public static final class ViewIds {
        public static final int checkStateImageView = R.id.checkStateImageView;
        public static final int dayPicker = R.id.dayPicker;
        public static final int disableEditTextView = R.id.disableEditTextView;
        public static final int doneButton = R.id.doneButton;
        public static final int hourPicker = R.id.hourPicker;
        public static final int ipCoverContainer = R.id.ipCoverContainer;
        public static final int ipCoverImageView = R.id.ipCoverImageView;
        public static final int minutePicker = R.id.minutePicker;
        public static final int optionalTipView = R.id.optionalTipView;
        public static final int spinner = R.id.spinner;
        public static final int spinner_triangle = R.id.spinner_triangle;
        public static final int titleTextView = R.id.titleTextView;
        public static final int valueEditText = R.id.valueEditText;
    }
}
