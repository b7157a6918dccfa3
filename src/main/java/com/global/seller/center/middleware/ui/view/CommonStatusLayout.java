/*
 * Status placeholder that inflates one image, tip and action-button layout and fills it from
 * per-status image and string resource ids. Calling setStatus stores the status and runs
 * refreshLayout, which picks resources, hides the view when nothing applies and shows it
 * otherwise. The ids start from XML attributes, and the setStatus overloads can overwrite them
 * before refreshing. Action buttons registered through setStatusAction are looked up by the
 * requested status on every refresh.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description : Common status layout<br>
 * 公共状态布局，根据显示的状态进行刷新布局
 */

public class CommonStatusLayout extends LinearLayout {
    private ImageView mImgStatus;

    /**
     * Each id is -1 when unset; image ids are tested with > 0 and string ids with < 0.
     */
    private int noNetworkImageID = -1;
    private int noNetworkStringID = -1;
    private int noDataImageID = -1;
    private int noDataStringID = -1;
    private int errorImageID = -1;
    private int errorStringID = -1;
    private int versionOldImageID = -1;
    private int versionOldStringID = -1;

    private TextView mStatusTip;
    private TextView mActionButton;
    @STATUS
    private int mStatus = STATUS.WELL_DONE;
    /**
     * Maps a status to its button label and click listener.
     */
    private SparseArray<Pair<String, OnClickListener>> actionMap;
    public CommonStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.image_error, R.attr.image_noData, R.attr.image_noNetwork, R.attr.image_oldVersion,
                        R.attr.tips_error, R.attr.tips_noData, R.attr.tips_noNetwork, R.attr.tips_oldVersion});
        // Indices follow the attribute array order: 0 to 3 are the error, no-data, no-network and
        // old-version images, and 4 to 7 the matching tips.
        noDataImageID = typedArray.getResourceId(1, -1);
        noDataStringID = typedArray.getResourceId(5, -1);
        noNetworkImageID = typedArray.getResourceId(2, -1);
        noNetworkStringID = typedArray.getResourceId(6, -1);
        errorImageID = typedArray.getResourceId(0, -1);
        errorStringID = typedArray.getResourceId(4, -1);
        versionOldImageID = typedArray.getResourceId(3, -1);
        versionOldStringID = typedArray.getResourceId(7, -1);

        typedArray.recycle();

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated without attaching and then added as the only child, so the lookups below search
        // it.
        addView(mInflater.inflate(R.layout.lyt_status, this, false));
        mImgStatus = (ImageView) findViewById(R.id.img_status);
        mStatusTip = (TextView) findViewById(R.id.txt_status_tip);
        mActionButton = (TextView) findViewById(R.id.btn_action);
        actionMap = new SparseArray<>(4);

        refreshLayout();
    }

    private void refreshLayout() {
        // A status without an image falls through to the next status in order.
        switch (mStatus) {
            case STATUS.NO_NETWORK:
                if (noNetworkImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noNetworkImageID));
                    // A status with an image but no string hides the tip.
                    mStatusTip.setVisibility(noNetworkStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(noNetworkStringID < 0 ? null : getResources().getString(noNetworkStringID));
                    break;
                }

            case STATUS.NO_DATA:
                if (noDataImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(noDataImageID));
                    mStatusTip.setVisibility(noDataStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(noDataStringID < 0 ? null : getResources().getString(noDataStringID));
                    break;
                }

            case STATUS.ERROR:
                if (errorImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(errorImageID));
                    mStatusTip.setVisibility(errorStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(errorStringID < 0 ? null : getResources().getString(errorStringID));
                    break;
                }

            case STATUS.VERSION_OLD:
                if (versionOldImageID > 0) {
                    mImgStatus.setImageDrawable(getResources().getDrawable(versionOldImageID));
                    mStatusTip.setVisibility(versionOldStringID < 0 ? GONE : VISIBLE);
                    mStatusTip.setText(versionOldStringID < 0 ? null : getResources().getString(versionOldStringID));
                    break;
                }

            // WELL_DONE, unknown values, or no image from the requested status onward all hide the
            // layout and return before the action button is touched.
            default:
                hide();
                return;
        }

        // Looked up by the requested status even after a fall-through: NO_NETWORK without its own
        // image shows the no-data image but still uses the NO_NETWORK button.
        Pair<String, OnClickListener> actionButton = actionMap.get(mStatus);
        mActionButton.setVisibility(actionButton != null ? View.VISIBLE : View.GONE);
        if (actionButton != null) {
            // Only the exact label "REFRESH" gets the icon; setCompoundDrawables uses a drawable's
            // existing bounds, so they are set first.
            if (StringUtils2.isEqual(actionButton.first, "REFRESH")) {
                Drawable loadData = getResources().getDrawable(R.drawable.btn_refresh_page);
                loadData.setBounds(0, 0, loadData.getMinimumWidth(), loadData.getMinimumHeight());
                mActionButton.setCompoundDrawables(loadData, null, null, null);
                mActionButton.setCompoundDrawablePadding(DisplayUtils.dpToPxInt(5));

            } else {
                // The button is shared by all statuses, so an icon left from an earlier refresh is
                // cleared.
                mActionButton.setCompoundDrawables(null, null, null, null);
            }
            mActionButton.setText(actionButton.first);
            mActionButton.setOnClickListener(actionButton.second);
        }

        show();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * A null label or listener removes the entry. Nothing is refreshed here, so the change shows
     * at the next setStatus.
     */
    public void setStatusAction(@STATUS int status, String actionString, OnClickListener clickListener) {
        if (clickListener != null && actionString != null) {
            actionMap.put(status, new Pair<>(actionString, clickListener));
        } else {
            actionMap.remove(status);
        }
    }

    public void setStatus(@STATUS int status) {
        mStatus = status;
        refreshLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Description : 如果需要修改可以用以下方法设置修改 <br>
     * *** 修改状态的图片和字符串资源 <br>
     * Params :
     *
     * @param status : Status.In <br>
     * @param imageId: 图片资源 <br>
     * @param stringId: 字符串资源
     */
    public void setStatus(@STATUS int status, @DrawableRes int imageId, @StringRes int stringId) {

        // For WELL_DONE or unknown values the ids are ignored, but the status is still applied.
        switch (status) {
            case STATUS.NO_DATA:
                noDataImageID = imageId;
                noDataStringID = stringId;
                break;
            case STATUS.NO_NETWORK:
                noNetworkImageID = imageId;
                noNetworkStringID = stringId;
                break;
            case STATUS.ERROR:
                errorImageID = imageId;
                errorStringID = stringId;
                break;
            case STATUS.VERSION_OLD:
                versionOldImageID = imageId;
                versionOldStringID = stringId;
                break;
            default:
                break;
        }

        setStatus(status);
    }

    /**
     * Description : 如果需要修改可以用以下方法设置修改 <br>
     * **** 1. 修改提示字符串 <br>
     * Params :
     *
     * @param status : Status.In
     * @param stringId:提示字符串ID
     */
    public void setStatus(@STATUS int status, @StringRes int stringId) {
        // Changes only the tip and keeps the image id already set.
        switch (status) {
            case STATUS.NO_DATA:
                noDataStringID = stringId;
                break;
            case STATUS.NO_NETWORK:
                noNetworkStringID = stringId;
                break;
            case STATUS.ERROR:
                errorStringID = stringId;
                break;
            case STATUS.VERSION_OLD:
                versionOldStringID = stringId;
                break;
            default:
                break;
        }

        setStatus(status);
    }

    /**
     * Source-retained, so only lint checks these values; at runtime they are plain ints, and the
     * fall-through order in refreshLayout matches their numeric order.
     */
    @IntDef({STATUS.WELL_DONE, STATUS.NO_NETWORK, STATUS.NO_DATA, STATUS.ERROR, STATUS.VERSION_OLD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
        /**
         * 正常状态，没有异常
         */
        int WELL_DONE = 0;

        /**
         * 无网络
         */
        int NO_NETWORK = 1;

        /**
         * 无数据
         */
        int NO_DATA = 2;

        /**
         * 错误
         */
        int ERROR = 3;

        /**
         * 版本过旧
         */
        int VERSION_OLD = 4;

    }
}
